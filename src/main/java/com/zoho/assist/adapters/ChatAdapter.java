/*
 * Shows a list of ChatModel messages as chat bubbles in a RecyclerView, one chat_row per message.
 * SENT messages sit at the end with the outgoing bubble. Others sit at the start with the incoming
 * bubble, and RECEIVED ones also show the sender's name from ConnectionParams' participant
 * details. Rows are recycled, so onBindViewHolder sets gravity, padding and name visibility on
 * every bind instead of relying on a row's earlier state.
 */
package com.zoho.assist.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.assist.MyApplication;
import com.zoho.assist.R;
import com.zoho.assist.constants.ConnectionParams;
import com.zoho.assist.model.ChatModel;
import com.zoho.assist.model.ChatModel.ChatMode;
import com.zoho.assist.util.ConstantStrings;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatHolder> {
	Context context;
	/**
	 * Stored by reference, so counts and bindings follow the caller's list as it stands.
	 */
	ArrayList<ChatModel> chatList;
	
	
	public ChatAdapter(Context context, ArrayList<ChatModel> chatList) {
		this.context = context;
		this.chatList = chatList;
	}

	@Override
	public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_row, parent, false);
		return new ChatHolder(view);
	}

	@Override
	public void onBindViewHolder(ChatHolder holder, int position) {
		ChatModel chat = chatList.get(position);

		if (chat.getType() == ChatMode.SENT) {
			holder.container.setBackgroundResource(R.drawable.chat_bubble_out);
			holder.root.setGravity(Gravity.END);
			// The timestamp's gravity is set through its LinearLayout params so it aligns on the
			// same side as the bubble.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.chatMsgTiming.getLayoutParams();
			layoutParams.gravity = Gravity.END;
			holder.chatMsgTiming.setLayoutParams(layoutParams);
		} else {
			holder.container.setBackgroundResource(R.drawable.chat_bubble_in);
			holder.root.setGravity(Gravity.START);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.chatMsgTiming.getLayoutParams();
			layoutParams.gravity = Gravity.START;
			holder.chatMsgTiming.setLayoutParams(layoutParams);
		}
		holder.chatMsgTiming.setText(chat.getTimeStamp());
		holder.chatMsg.setText(chat.getMsg().trim());
		int padding = dpToPx(10);
		holder.root.setPadding(padding, padding, padding, padding);
		// Bubble padding is mirrored: sent rows get 20 dp left and 32 dp right, other rows get 32
		// dp left and 20 dp right.
		if (chat.getType() == ChatMode.SENT) {
			holder.container.setPadding(dpToPx(20), dpToPx(8), dpToPx(32), dpToPx(8));
		} else {
			holder.container.setPadding(dpToPx(32), dpToPx(8), dpToPx(20), dpToPx(8));
		}

		if (chat.getType() == ChatMode.RECEIVED) {
			holder.chatName.setVisibility(View.VISIBLE);
			// If the sender id matches the agent id, the name is wrapped with the
			// PARTICIPANT_CUSTOMER format; otherwise the plain name is shown. Both cases look the
			// name up in participantDetails by sender id.
			if(chat.getSenderId().equalsIgnoreCase(ConnectionParams.getInstance().agentId)){
				String participantCustomerText = String.format(ConstantStrings.PARTICIPANT_CUSTOMER, ConnectionParams.getInstance().participantDetails.get(chat.getSenderId()).getParticipantName());
				holder.chatName.setText(participantCustomerText);
			} else {
				holder.chatName.setText(ConnectionParams.getInstance().participantDetails.get(chat.getSenderId()).getParticipantName());
			}
		} else {
			// GONE is set so a recycled received row leaves neither the name nor its space on a
			// non-received message.
			holder.chatName.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return chatList.size();
	}

	public class ChatHolder extends RecyclerView.ViewHolder {

		TextView chatMsg, chatMsgTiming, chatName;
		LinearLayout container;
		LinearLayout root;

		public ChatHolder(View v) {
			super(v);
			chatMsg = (TextView) v.findViewById(R.id.chatMsg);
			container = (LinearLayout) v.findViewById(R.id.container);
			root = (LinearLayout) v.findViewById(R.id.rootLayout);
			chatMsgTiming = (TextView) v.findViewById(R.id.chatMsgTime);
			chatName = (TextView) v.findViewById(R.id.chatName);
		}

	}

	/**
	 * Scales by the horizontal physical dpi over DENSITY_DEFAULT (160) and rounds. With xdpi 320,
	 * dpToPx(10) gives 20 px; with xdpi 420, dpToPx(8) gives round(21.0) = 21.
	 */
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = MyApplication.getContext().getResources().getDisplayMetrics();
		int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		return px;
	}
}
