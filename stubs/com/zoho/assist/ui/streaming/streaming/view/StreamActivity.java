// Stand-in for the maker's remote-control SDK cloud viewer (com.zoho.assist.ui.streaming.streaming.view.StreamActivity).
// The viewer is a renderer and is not rebuilt: this plain screen shows which session was asked
// for; closing it ends the session and tells the app (StreamApplication.onSessionEnd).
package com.zoho.assist.ui.streaming.streaming.view;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.assist.ui.streaming.R;
import com.zoho.assist.ui.streaming.SessionEnd;

public class StreamActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText(getString(R.string.assist_viewer_standin) + "\n" + getIntent().getStringExtra(StreamScreenArgs.EXTRA_URL));
        Button close = new Button(this);
        close.setText(android.R.string.ok);
        close.setOnClickListener(v -> finish());
        column.addView(message);
        column.addView(close);
        setContentView(column);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) SessionEnd.report(true);
    }
}
