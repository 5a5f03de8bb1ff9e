/*
 * Listens for a system broadcast and re-sends the device's connectivity as an app broadcast. The
 * action is "com.zoho.assist.NetworkChange" and the boolean extra "isNetworkConnected" carries the
 * state.
 */
package com.zoho.assist.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zoho.assist.util.Log;

public class NetworkListenerService extends BroadcastReceiver {
	Context context;
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context= context;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// A false extra is sent only when there is no active network. An active network that is
		// not yet connected sends nothing.
		if(info != null){	
			if (info.isConnected()) {
				Intent broadCastIntent = new Intent("com.zoho.assist.NetworkChange");
				broadCastIntent.putExtra("isNetworkConnected", true);
				Log.d("network state", "connected");
				context.sendBroadcast(broadCastIntent);
			}
		}else{
			Intent broadCastIntent = new Intent("com.zoho.assist.NetworkChange");
			broadCastIntent.putExtra("isNetworkConnected", false);
			Log.d("network state", "disconnected");
			context.sendBroadcast(broadCastIntent);
		}
	}

}
