package com.zoho.assist.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.zoho.assist.R;
import com.zoho.assist.SocketHelpers.WebSocketClient;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.constants.ConnectionParams;
import com.zoho.assist.dc.listener_implementation.DcStatusChangeListener;
import com.zoho.assist.dc.model.RdsSettings;
import com.zoho.assist.listenerImplementations.SocketStatusChangeImpl;
import com.zoho.assist.listeners.ActionNotifier;
import com.zoho.assist.model.ParticipantDetails;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class GenerateProtocols {

	public static boolean isSSL = true;

	public static boolean dcHandling = true;

	/**
	 * Static timestamp field placed into every mouse and scroll message built here.
	 */
	public static String timeStamp = "00";


	/**
	 * Modifier state is static and process-wide. It feeds getModifierKey and the analytics context
	 * in getString.
	 */
	public static class KeyboardVariables {

		static boolean isControl, isShift, isAlt, isCommand, isWindowKey, isCaps,isOption;

		public static String getString()
		{
			return "KeyboardVariables{" +
					"isAlt=" + isAlt +
					", isControl=" + isControl +
					", isShift=" + isShift +
					", isCommand=" + isCommand +
					", isWindowKey=" + isWindowKey +
					", isCaps=" + isCaps +
					", isOption=" + isOption +
					", getModifiers=" + getModifierKey() +
					'}';
		}
		/**
		 * Setters update MainActivity views, so they must run on the UI thread with those views
		 * created. The flag is stored only after the view update succeeds.
		 */
		public static void setIsControl(boolean control) {
			if(control)
			{
				MainActivity.ctrl.setBackgroundResource(R.drawable.rounded_rectangle_pressed);
				MainActivity.ctrl.setTextColor(Color.WHITE);
			}
			else
			{
				MainActivity.ctrl.setBackgroundResource(R.drawable.rounded_rectangle);
				MainActivity.ctrl.setTextColor(Color.BLACK);
			}
			isControl = control;
		}

		public static void setIsShift(boolean shift) {
			if(shift)
			{
				MainActivity.shift.setBackgroundResource(R.drawable.rounded_rectangle_pressed);
				MainActivity.shift.setTextColor(Color.WHITE);
			}
			else
			{
				MainActivity.shift.setBackgroundResource(R.drawable.rounded_rectangle);
				MainActivity.shift.setTextColor(Color.BLACK);
			}
			isShift = shift;
		}

		public static void setIsAlt(boolean alt) {
			if(alt)
			{
				MainActivity.opt.setBackgroundResource(R.drawable.rounded_rectangle_pressed);
				MainActivity.opt.setTextColor(Color.WHITE);
			}
			else
			{
				MainActivity.opt.setBackgroundResource(R.drawable.rounded_rectangle);
				MainActivity.opt.setTextColor(Color.BLACK);
			}
			isAlt = alt;
		}

		public static void setIsCommand(boolean command) {
			if(command)
			{
				MainActivity.cmd.setBackgroundResource(R.drawable.rounded_rectangle_pressed);
				MainActivity.cmd.setTextColor(Color.WHITE);
			}
			else
			{
				MainActivity.cmd.setBackgroundResource(R.drawable.rounded_rectangle);
				MainActivity.cmd.setTextColor(Color.BLACK);
			}
			isCommand = command;
		}
		/**
		 * Shares the cmd button with setIsCommand, so turning either one off un-highlights the
		 * button for both.
		 */
		public static void setIsWindowKey(boolean windowKey) {
			if(windowKey)
			{
				MainActivity.cmd.setBackgroundResource(R.drawable.rounded_rectangle_pressed);
				MainActivity.cmd.setTextColor(Color.WHITE);
			}
			else
			{
				MainActivity.cmd.setBackgroundResource(R.drawable.rounded_rectangle);
				MainActivity.cmd.setTextColor(Color.BLACK);
			}
			isWindowKey = windowKey;
		}

		public static void setIsCaps(boolean caps) {
			isCaps = caps;
		}
		/**
		 * Shares the opt button with setIsAlt; either flag sets modifier bit 4.
		 */
		public static void setIsOption(boolean option) {
			if(option)
			{
				MainActivity.opt.setBackgroundResource(R.drawable.rounded_rectangle_pressed);
				MainActivity.opt.setTextColor(Color.WHITE);
			}
			else
			{
				MainActivity.opt.setBackgroundResource(R.drawable.rounded_rectangle);
				MainActivity.opt.setTextColor(Color.BLACK);
			}
			isOption = option;
		}

		public static boolean isControl()
		{
			return isControl;
		}

		public static boolean isShift() {
			return isShift;
		}

		public static boolean isAlt() {
			return isAlt;
		}

		public static boolean isCommand() {
			return isCommand;
		}

		public static boolean isWindowKey() {
			return isWindowKey;
		}

		public static boolean isCaps() {
			return isCaps;
		}

		public static boolean isOption() {
			return isOption;
		}
	}



	/**
	 * This function is used to generate the initial request string
	 *
	 * @param context
	 * @param key
	 * @param isHost
	 *
	 * @return String
	 */
	public static String getInitialRequest(final Context context, final String key, final boolean isHost) {
		String client_id;
		// The start-screen flag is consumed once: it is reset to false and the client id is forced
		// to "-1". A missing flag parses as false.
		boolean isFromStartScreen = Boolean.parseBoolean(PreferencesUtil.getFromPreferences(context,"isFromStartScreen"));
		if (isFromStartScreen) {
			PreferencesUtil.saveValueToPreferences(context, "isFromStartScreen", "false");
			PreferencesUtil.saveValueToPreferences(context, "clientId", "-1");
			client_id = "-1";

		}
		else {
			String savedClientId = PreferencesUtil.getFromPreferences(context,"clientId");
			// A missing saved id falls back to "-1"; a stored id is trimmed so stray whitespace
			// never reaches the request line.
			client_id = savedClientId != null ? savedClientId.trim() : "-1" ;
		}

		String initialRequest;
		if(isHost) {
			// Host requests use version 12 and carry the auth token and account email. Guest
			// requests use version 11, with the guest email as both display name and email. In
			// both, the last line has no trailing newline.
			initialRequest = "INIT SESSION 12\n";
			initialRequest += "KEY " + key + "\n";
			initialRequest += "CLIENT_ID " + client_id + "\n";
			initialRequest += "DISPLAY_NAME " + PreferencesUtil.getFromPreferences(context,"dispName") + "\n";
			initialRequest += "HOST AUTH_TOKEN " + PreferencesUtil.getAuthToken(context) + "\n";
			initialRequest += "SESSION_TYPE SPEED\n";
			initialRequest += "PRESENTER FALSE\n";
			initialRequest += "TECHNOLOGY_USED JAVA\n";
			initialRequest += "EMAIL " + PreferencesUtil.getFromPreferences(context,"primaryEmailId") + "\n";
			initialRequest += "OS_TYPE ANDROID\n";
			initialRequest += "OS_VERSION " + Build.VERSION.RELEASE + "\n";
			initialRequest += "DEVICE_TYPE " + GeneralUtils.getDeviceName() + "\n";
			initialRequest += "SYS_LANG en";
		}
		else {
			Log.i("request client id",client_id);
			initialRequest = "INIT SESSION 11\n";
			initialRequest += "KEY " + key + "\n";
			initialRequest += "CLIENT_ID " + client_id + "\n";
			initialRequest += "DISPLAY_NAME " + PreferencesUtil.getGuestEmailId(context) + "\n";
			initialRequest += "SESSION_TYPE SPEED\n";
			initialRequest += "PRESENTER FALSE\n";
			initialRequest += "TECHNOLOGY_USED JAVA\n";
			initialRequest += "EMAIL " + PreferencesUtil.getGuestEmailId(context) + "\n";
			initialRequest += "OS_TYPE ANDROID\n";
			initialRequest += "OS_VERSION " + Build.VERSION.RELEASE + "\n";
			initialRequest += "DEVICE_TYPE " + GeneralUtils.getDeviceName() + "\n";
			initialRequest += "SYS_LANG en";
		}

		return initialRequest;
	}

	/**
	 * This function is used to start a connection with the socket
	 * this connection lies in a non-UI thread, hence an activity is passed,
	 * so that the app can run code in the UI thread
	 *
	 * @param activity
	 * @param connect_to
	 * @param port
	 * @param actionNotifier
	 */
	public static void startConnection(final Activity activity, final String connect_to, final int port, final ActionNotifier actionNotifier,final int buildNumber) {
		Log.d("Socket connection","trying to connect to " + connect_to + ":" + port);

		// Connecting runs off the UI thread, so both ActionNotifier callbacks are invoked on this
		// worker thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// An open socket is closed first, so only one client stays in
				// MainActivity.socketClient.
				if(MainActivity.socketClient != null && MainActivity.socketClient.isSocketConnected() && !MainActivity.socketClient.getSocket().isClosed()) {
					MainActivity.socketClient.closeSocket();
				}

				try {
					// SSL is decided by port alone: only 443 counts as SSL. The flag is static and
					// shared by every connection.
					if (port == 443) {
						isSSL = true;
					} else {
						isSSL = false;
					}
					MainActivity.socketClient = new WebSocketClient(activity, connect_to, port, actionNotifier,buildNumber);

					// The status listener is registered before success is reported, so the
					// notifier sees a fully set up client.
					if (dcHandling) {
						MainActivity.socketClient.setDcStateChangeListener(activity, new DcStatusChangeListener());
					} else {
						MainActivity.socketClient.setSocketStateChangeListener(activity, new SocketStatusChangeImpl(activity));
					}
					actionNotifier.onWebSocketConnectionSuccess();
				} catch (Exception e) {
					Log.e("GenerateProtocols", "RDS Core Exception", e);
					Map<String, String> errorDetails = new HashMap<>();
					errorDetails.put("error",e.toString());
					actionNotifier.onWebSocketConnectionFailed(e.toString());
				}
			}
		}).start();
	}

	/**
	 * This function is used to write string messages to the socket
	 *
	 * @param socketClient
	 * @param message
	 */
	public static void writeToSocket(WebSocketClient socketClient, String message) {
		// Does nothing while dcHandling is true, which is the default; DC mode writes go through
		// writeToSocketDc.
		if(!dcHandling) {
			if (socketClient == null) {
				socketClient = MainActivity.socketClient;
			}
			// A null message is dropped silently. Only a missing client is reported to analytics,
			// with the keyboard state as context.
			if (socketClient != null && message != null) {
				socketClient.writeToSocket(message);
			}


			if (socketClient == null) {
				String otherDetails = KeyboardVariables.getString();
				Map<String, String> errorArg = new HashMap<>();
				errorArg.put("timestamp", "" + System.currentTimeMillis());
				errorArg.put("msg", message);
				errorArg.put("otherdetails", otherDetails);
				errorArg.put("exception", "SocketClient is null");

				JAnalyticsEventDetails.sendEvent("Misc", "CAUGHT_EXCEPTION", errorArg, false);
			}
		}
	}

	/**
	 * This function is used to write string messages to the socket
	 *
	 * @param socketClient
	 * @param message
	 */
	public static void writeToSocketDc(WebSocketClient socketClient, String message) {
		if(WebSocketClient.isUsingWebSocket){
			if (socketClient == null) {
				socketClient = MainActivity.socketClient;
			}
			if (socketClient != null) {
				socketClient.writeToSocket(message);
			} else {
				Map<String, String> errorArg = new HashMap<>();
				errorArg.put("timestamp", "" + System.currentTimeMillis());
				errorArg.put("msg", message);
				errorArg.put("otherdetails", KeyboardVariables.getString());
				errorArg.put("exception", "SocketClient is null");
				JAnalyticsEventDetails.sendEvent("Misc", "CAUGHT_EXCEPTION",errorArg,false);
			}
		}
		else{
			// Without WebSocket, null client or message is handled the same way as in
			// writeToSocket.
			if (socketClient == null) {
				socketClient = MainActivity.socketClient;
			}
			if (socketClient != null && message != null) {
				socketClient.writeToSocket(message);
			}


			if (socketClient == null) {
				String otherDetails = KeyboardVariables.getString();
				Map<String, String> errorArg = new HashMap<>();

				errorArg.put("timestamp", "" + System.currentTimeMillis());
				errorArg.put("msg", message);
				errorArg.put("otherdetails", otherDetails);
				errorArg.put("exception", "SocketClient is null");
				JAnalyticsEventDetails.sendEvent("Misc", "CAUGHT_EXCEPTION",errorArg,false);

			}

		}
	}

	public static void writeAndCloseDc(WebSocketClient socketClient, String message) {
		if (socketClient == null) {
			socketClient = MainActivity.socketClient;
		}
		if (socketClient != null && message != null) {
			socketClient.writeAndClose(message);
		}


		if (socketClient == null) {
			String otherDetails = KeyboardVariables.getString();
			Map<String, String> errorArg = new HashMap<>();

			errorArg.put("timestamp", "" + System.currentTimeMillis());
			errorArg.put("msg", message);
			errorArg.put("otherdetails", otherDetails);
			errorArg.put("exception", "SocketClient is null");
			JAnalyticsEventDetails.sendEvent("Misc", "CAUGHT_EXCEPTION",errorArg,false);

		}
	}

	/**
	 * This function is used to write string messages to the socket and then close it
	 *
	 * @param socketClient
	 * @param message
	 */
	public static void writeAndClose(WebSocketClient socketClient, String message) {
		if(socketClient == null) {
			socketClient = MainActivity.socketClient;
		}

		if(socketClient != null && message != null) {
			socketClient.writeAndClose(message);
		}


		if(socketClient == null) {
			String otherDetails = KeyboardVariables.getString();
			Map<String, String> errorArg = new HashMap<>();
			errorArg.put("timestamp",""+ System.currentTimeMillis());
			errorArg.put("msg",message);
			errorArg.put("otherdetails",otherDetails);
			errorArg.put("exception","SocketClient is null");
			JAnalyticsEventDetails.sendEvent("Misc","CAUGHT_EXCEPTION",errorArg,false);
		}
	}

	/**
	 * This function is used to write bytes to the socket
	 *
	 * @param socketClient
	 * @param message
	 */
	public static void writeBytesToSocket(final WebSocketClient socketClient, final byte[] message) {
		WebSocketClient localSocketClient = socketClient;
		if(localSocketClient == null) {
			localSocketClient = MainActivity.socketClient;
		}

		// Null or empty byte arrays are never sent.
		if(localSocketClient != null && message != null && message.length>0) {
			localSocketClient.writeBytesToSocket(message);
		}


		if(localSocketClient == null) {
			String otherDetails = KeyboardVariables.getString();
			Map<String, String> errorArg = new HashMap<>();
			errorArg.put("timestamp",""+System.currentTimeMillis());
			errorArg.put("msg",message.length + " bytes");
			errorArg.put("exception","SocketClient is null");
			errorArg.put("otherdetails",otherDetails);

			JAnalyticsEventDetails.sendEvent("Misc","CAUGHT_EXCEPTION",errorArg,false);
		}
	}




	/**
	 * This function gives the modifier mask to be sent to the agent according to the keyboard variables state
	 *
	 * @return
	 */
	private static int getModifierKey() {
		// Modifier mask bits are window 8, alt or option 4, control 2 and shift 1, e.g. control
		// plus shift gives 3. isCommand and isCaps never add to the mask.
		int modifiers = 0;
		if (KeyboardVariables.isWindowKey()) {
			modifiers += 8;
		}

		if (KeyboardVariables.isAlt()|| KeyboardVariables.isOption()) {
			modifiers += 4;
		}

		if (KeyboardVariables.isControl()) {
			modifiers += 2;
		}
		if (KeyboardVariables.isShift()) {
			modifiers +=1;
		}

		return modifiers;
	}

	/**
	 * This is the echo check to be sent to the gateway
	 *
	 * @return
	 */
	public static String getEchoCheckGw() {
		return "ATT ECHO CHECK GW";
	}

	/**
	 * This is the echo check to be sent for the viewer
	 *
	 * @return
	 */
	public static String getViewerEchoCheckGw() {
		return "ATT ECHO CHECK ATT";
	}

	/**
	 * This is the response for the get echo check gw
	 *
	 * @return
	 */
	public static String getEchoCheckResponse() {
		return "ATT ECHO RESP OK";
	}

	/**
	 * This is the response for the viewer echo check gw
	 *
	 * @return
	 */
	public static String getViewerEchoCheckResponse() {
		// Identical to getEchoCheckResponse, so the reply text alone cannot tell the two checks
		// apart.
		return "ATT ECHO RESP OK";
	}

	/**
	 * This is used to generate the screen share codes
	 *
	 * @param screenShareCode
	 * @param isCustomer
	 * @return
	 */
	public static String sendInvite(String screenShareCode,boolean isCustomer) {
		String user_type;
		if(isCustomer){
			user_type = "CUSTOMER";
		}
		else{
			user_type = "TECHNICIAN";
		}
		return "ATT INVITE SEND "+user_type+" "+screenShareCode;
	}

	/**
	 * This is to get the required on left click protocol
	 *
	 * @param eventX
	 * @param eventY
	 * @return string
	 */
	public static String getLeftClick( float eventX, float eventY) {
		return getLeftClick(eventX,eventY,1);
	}

	/**
	 * This is to get the required on left click protocol
	 *
	 * @param eventX
	 * @param eventY
	 * @param button_mask
	 * @return string
	 */
	public static String getLeftClick( float eventX, float eventY, int button_mask) {
		if (ConnectionParams.getInstance().agentOS == ParticipantDetails.ParticipantOS.WINDOWS) {
			// Coordinates are truncated toward zero by the int cast. Windows agents get curMonitor
			// as the last field; other agents get the modifier mask. A move line always follows
			// the click. Example for a non-Windows agent at (120.7, 45.2), mask 1, control held:
			// "M 120 45 16 00 1 2\n" plus the move line.
			String leftClick = "M " + (int) eventX + " " + (int) eventY + " 16 " + timeStamp + " " +button_mask+" "+ConnectionParams.getInstance().curMonitor +"\n"+ getMouseMove(eventX, eventY);
			// on Windows any other click count is followed by a single click
			if (button_mask != 1) {
				// The recursive call passes mask 1, so it adds exactly one more click and stops.
				leftClick += "\n" + getLeftClick(eventX, eventY, 1);
			}
			return leftClick;
		}
		return "M " + (int) eventX + " " + (int) eventY + " 16 " + timeStamp + " " +button_mask+" "+GenerateProtocols.getModifierKey()+"\n"+ getMouseMove(eventX, eventY);
	}

	/**
	 * This is to get the strings to be sent to make a move
	 *
	 * @param eventX
	 * @param eventY
	 */
	public static String getMouseMove(float eventX, float eventY) {
		// temp already ends in a space, so the appended field comes after two spaces, e.g. "M 10
		// 20 0 00 0  0" for a non-Windows agent.
		String temp = "M " + (int) eventX + " " + (int) eventY + " 0 " + timeStamp + " 0 ";

		if (ConnectionParams.getInstance().agentOS == ParticipantDetails.ParticipantOS.WINDOWS) {
			return temp + " " +ConnectionParams.getInstance().curMonitor;
		}
		return temp + " " + "0";
	}

	/**
	 * This is to get the strings to be sent to make a move
	 *
	 * @param eventX
	 * @param eventY
	 */
	public static String getMouseHoldMove(float eventX, float eventY) {
		String temp = "M " + (int) eventX + " " + (int) eventY + " 16 " + timeStamp + " 0 ";

		if (ConnectionParams.getInstance().agentOS == ParticipantDetails.ParticipantOS.WINDOWS) {
			return temp + " " +ConnectionParams.getInstance().curMonitor;
		}
		return temp+ GenerateProtocols.getModifierKey();
	}

	/**
	 * This is to get the strings to be sent on a press down for a mouse button
	 *
	 * @param eventX
	 * @param eventY
	 */
	public static String getMouseHoldDown(float eventX, float eventY) {
		String temp = "M " + (int) eventX + " " + (int) eventY + " 16 " + timeStamp + " 1 ";
		if (ConnectionParams.getInstance().agentOS == ParticipantDetails.ParticipantOS.WINDOWS) {
			return temp + " " + ConnectionParams.getInstance().curMonitor;
		}
		return temp + GenerateProtocols.getModifierKey();

	}

	/**
	 * This is to get the string to be sent for scrolling
	 *
	 * @param wheelRotation
	 * @return
	 */
	public static String getScrollProtocol(int wheelRotation) {
		return "MS " + wheelRotation + " " + timeStamp;
	}

	/**
	 * This is to get the string to be sent to for right clicking
	 *
	 * @param pointX
	 * @param pointY
	 */
	public static String getRightClick(int pointX, int pointY) {
		// Uses event code 4 where the other click and hold messages use 16. Only Windows agents
		// get a last field, and the move line is always sent after the click.
		String temp = "M " + pointX + " " + pointY + " 4 " + timeStamp + " 1 ";
		String move = GenerateProtocols.getMouseMove(pointX,pointY);


		if (ConnectionParams.getInstance().agentOS == ParticipantDetails.ParticipantOS.WINDOWS) {
			return temp+ " " + ConnectionParams.getInstance().curMonitor + "\n" + move;
		}
		return temp+ "\n" + move;


	}

	/**
	 * This method gives the required string to be sent for performing a particular key
	 *
	 * @param keyCode
	 * @param down
	 * @param extended
	 * @return
	 */
	public static String getKeyEventProtocol(String keyCode,int down,boolean extended) {
		return getKeyEventProtocol(keyCode,down,"0",extended);
	}

	/**
	 * This method gives the required string to be sent for performing a particular key
	 *
	 * @param keyCode
	 * @param down
	 * @param extendedKey
	 * @param extended
	 * @return
	 */
	public static String getKeyEventProtocol(String keyCode,int down,String extendedKey,boolean extended) {

		//for down, 1 is true, 0 is false
		String keyDownMessage = "";
		String keyUpMessage = "";

		// One call always yields a down line and an up line. The down argument fills the last
		// field of both lines; it does not pick the direction. Example: extended, down 1, keyCode
		// "0x25" gives "K 0x0 0x25 D 12345 0 1\nK 0x0 0x25 U 12345 0 1". With extended and down 0
		// it gives "K 0x25 0 D 12345 0 0".
		keyDownMessage = extended && down==1?"K 0x0 "+keyCode:"K "+keyCode;
		keyDownMessage = extended && down==0?keyDownMessage + " " +"0":keyDownMessage;

		keyDownMessage +=" D 12345 0 "+down;

		keyUpMessage = extended && down==1?"K 0x0 "+keyCode:"K "+keyCode;
		keyUpMessage = extended && down==0?keyUpMessage + " " +"0":keyUpMessage;

		keyUpMessage = keyUpMessage+" U 12345 0 "+down;

		return keyDownMessage+"\n"+keyUpMessage;

	}

	/**
	 * This method gives the required string to be sent for performing a particular key
	 *
	 * @param controlKey
	 * @param modifierKey
	 * @return
	 */
	public static String getKeyEventProtocol(String controlKey,String modifierKey,int extended) {
		// Dereferences MainActivity.socketClient down to rdsSettings, so it needs a live DC-mode
		// connection; on a LINUX agent each key field gets a trailing " 0".
		if(MainActivity.socketClient.dcStatusChangeListener.commandProcessor.rdsSettings.agentOs == RdsSettings.OS.LINUX) {
		modifierKey+=" 0";}
		String message = "";
		// With extended == 1, controlKey must be a decimal integer string, or Integer.valueOf
		// throws NumberFormatException. It is rewritten as hex, e.g. "46" becomes "0x2e", and
		// extended is reset to 0 so both control lines end in 0.
		if(extended==1) {
			Log.i("Conversion", ""+controlKey+" "+Integer.toHexString(Integer.valueOf(controlKey)));
			controlKey = "0x" + Integer.toHexString(Integer.valueOf(controlKey));
			if(MainActivity.socketClient.dcStatusChangeListener.commandProcessor.rdsSettings.agentOs == RdsSettings.OS.LINUX) {
				controlKey+=" 0";}
			extended=0;
		}
		// modifierKey is pressed around the controlKey press and release
		String modifierKeyDown = "K "+modifierKey+" D 12345 0 0";
		String controlKeyDown = "K "+controlKey+" D 12345 0 "+extended;
		String controlKeyUp = "K "+controlKey+" U 12345 0 "+extended;
		String modifierKeyUp = "K "+modifierKey+" U 12345 0 0";
		// Example with controlKey "46", modifierKey "17", extended 1 and a non-Linux agent: "K 17
		// D 12345 0 0\nK 0x2e D 12345 0 0\nK 0x2e U 12345 0 0\nK 17 U 12345 0 0".
		message = modifierKeyDown+"\n"+controlKeyDown+"\n"+controlKeyUp+"\n"+modifierKeyUp;
		return message;

	}


	/**
	 * This method generates the string sent to the agent for successful receive of image
	 *
	 * @param imageIdentifier
	 * @param getFrameProcessTimeTaken
	 * @return
	 */
	public static String getImageAck(String imageIdentifier, long getFrameProcessTimeTaken) {
		return "IMAGETIME " + imageIdentifier + " " + getFrameProcessTimeTaken;
	}


	/**
	 * This method gives the format in which the string has to be sent to stop the receiving screen data
	 *
	 * @return
	 */
	public static String getStopMeMessage() {
		return "ATT STOP ME";
	}

	/**
	 * This method gives the format in which the string has to be sent to stop both sending and receiving screen data
	 *
	 * @return
	 */
	public static String getStopAllMessage() {
		return "ATT STOP ALL";
	}

	/**
	 * This method gives the protocol that sets the image quality to default
	 *
	 * @return
	 */
	public static String getHighQualityProtocol() {
		return "IMG_QUALITY SET DEFAULT";
	}

	/**
	 * This method gives the protocol that sets the image quality to reduced
	 *
	 * @return
	 */
	public static String getReducedQualityProtocol() {
		return "IMG_QUALITY SET REDUCED";
	}

	/**
	 * This is the protocol for sending a normal text to the agent
	 *
	 * @param chatMessage
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static String getChatSendMessage(String chatMessage) throws UnsupportedEncodingException {
		// URLEncoder turns spaces into '+', so those are swapped for %20. A literal '+' is already
		// encoded as %2B and stays intact, e.g. "hi there+" becomes "hi%20there%2B".
		return "CMD CHAT MSG -1 " + URLEncoder.encode(chatMessage, "UTF-8").replace("+", "%20");
	}

	/**
	 * This is used to send a CTRL + ALT + DEL
	 *
	 * @return
	 */
	public static String getCtrlAltDel() {
		return "FWD CTRL_ALT_DEL";
	}

	/**
	 * This is used to generate the reboot message
	 *
	 * @param isSafeMode
	 * @return
	 */
	public static String getRebootMsg(boolean isSafeMode) {
		if (isSafeMode)
			return "FWD REBOOT_REQUEST SAFE_MODE_REBOOT_REQUEST";
		else
			return "FWD REBOOT_REQUEST NORMAL_REBOOT_REQUEST";
	}

	/**
	 * This is used to stop a file transfer which is ongoing
	 *
	 * @param transfer_id
	 * @param fileId
	 * @return
	 */
	public static String getFileTransferStopProtocol(int transfer_id, int fileId) {
		return "FWD FT STOP " + transfer_id + " " + fileId;
	}

	/**
	 * This method rejects the transfer of a particular file
	 *
	 * @param transfer_id
	 * @return
	 */
	public static String getFileReceiveReject(int transfer_id) {
		return "FWD FT PERMIT CANCEL " + transfer_id;
	}

	/**
	 * This is used to open a file dialog box
	 *
	 * @param fileName
	 * @return
	 */
	public static String getOpenReceiveDialog(String fileName) {
		return "FWD FT OPEN SEND_FILE " + fileName;
	}

	/**
	 * This is used to acknowledge a file transfer
	 *
	 * @param transfer_id
	 * @param fileId
	 * @param fileSize
	 * @return
	 */
	public static String getFileAcknowledgement(int transfer_id, int fileId, long fileSize) {
		return "FWD FT ACK " + transfer_id + " " + fileId + " " + fileSize;
	}

	/**
	 * This will make the Remote Desktop Service run as a service
	 *
	 * @return service mode
	 */
	public static String getRunAsService() {
		return "FWD SERVICE_MODE";
	}

	/**
	 *This will make the remote run as a service with UAC
	 * @return
	 */
	public static String getRunAsServiceUAC() {
		return "FWD SERVICE_MODE_UAC";
	}

	/**
	 * This method gives the required string to send the permit for a particular file transfer
	 *
	 * @param transfer_id
	 * @param requestType
	 * @return
	 */
	public static String getFilePermitProtocol(int transfer_id, String requestType) {
		// Header and body must agree: requestType.length() is written twice and counts UTF-16
		// chars. The body is followed directly by the ending, with no newline. Example: id 7 and
		// "ACCEPT" give "ZB 6 FT PERMIT 7 0 1 1 0 6\nACCEPTZB END FT 7 1".
		String acceptRequestHeader = "ZB " + requestType.length() + " FT PERMIT " + transfer_id + " 0 1 1 0 " + requestType.length() + "\n";
		String acceptRequestRawString = acceptRequestHeader + requestType;
		String acceptRequestEnding = "ZB END FT " + transfer_id + " 1";
		String acceptRequestMessage = acceptRequestRawString + acceptRequestEnding;
		return acceptRequestMessage;
	}

	public static String getShareMonitorProtocol(int monitor) {
		return "SHARE_MONITOR " + monitor;
	}

	/**
	 * THis method will give the required format in which the string is to be
	 * sent to start transferring a file
	 *
	 * @param transfer_id
	 * @param fileName
	 * @param base64
	 * @return
	 */
	public static String getFileReceiveAccept(int transfer_id, String fileName, String base64) {
		String header = "ZB " + transfer_id + " FT ID " + fileName + " 1 1 0 " + transfer_id + "\n";
		// A null base64 becomes the text "null" through string concatenation.
		String raw = "" + base64;
		String ending = "ZB END FT " + fileName + " 1";
		String finalData = header + raw + ending;
		return finalData;
	}

	/**
	 * This method will give the ack code for the swap screen when pressed accept or decline
	 * @param isAccept
	 * @return
	 */
	public static String getSwapScreenACK(boolean isAccept) {
		if(isAccept)
			return "ACT ROLE_CHANGE APPROVED";
		else
			return "ACT ROLE_CHANGE REJECTED USER_REJECTED";
	}


}
