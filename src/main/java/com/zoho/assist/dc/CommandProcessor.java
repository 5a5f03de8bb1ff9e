/*
 * Interprets text commands from the gateway or agent and answers them through
 * GenerateProtocols.writeToSocketDc on the shared MainActivity.socketClient. Opening a TCP
 * connection sends CONN_DETAILS and GWADDR. Opening a websocket sends either GWADDR (Windows
 * agent) or a multi-line INIT block (any other agent OS). Session state is kept in
 * dcConnectionParams and read from rdsSettings, and many branches split on whether
 * rdsSettings.agentOs is WINDOWS. Image bytes are either handed over whole (Windows) or cut into
 * header and payload lines and collected in socketClient.imageAsBuffer until a FINISHED marker.
 * View changes are posted through the socket client's activity with runOnUiThread, so
 * MainActivity.socketClient and its activity must be set before any method here runs.
 */
package com.zoho.assist.dc;

import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zoho.assist.R;
import com.zoho.assist.SocketHelpers.WebSocketClient;
import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.constants.ConnectionParams;
import com.zoho.assist.dc.model.DcConnectionParams;
import com.zoho.assist.dc.model.RdsSettings;
import com.zoho.assist.dc.views.ErrorDialog;
import com.zoho.assist.listenerImplementations.ActionsGestureListenerImpl;
import com.zoho.assist.listenerImplementations.CustomGestureDetector;
import com.zoho.assist.listenerImplementations.CustomGestureListener;
import com.zoho.assist.listenerImplementations.CustomKeyListener;
import com.zoho.assist.model.ParticipantDetails;
import com.zoho.assist.util.GeneralUtils;
import com.zoho.assist.util.GenerateProtocols;
import com.zoho.assist.util.Log;
import com.zoho.assist.views.CustomSurfaceView;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class processes the protocol command which comes from gateway or agent and call the respective function.
 * Also it handle command if gateway sends.
 */
public class CommandProcessor {

    /**
     * Mutable per-session state: connection-started, monitor count and current monitor, view-only,
     * blank-screen, block-input and reboot flags. The send methods read its view-only flag
     * together with rdsSettings.isViewOnlyMode before writing anything.
     */
    public DcConnectionParams dcConnectionParams = new DcConnectionParams();
    /**
     * Filled only by processInitResponse, from tokens 2, 3 and 5 of an OK reply.
     */
    private String viewerId, agentSysId, clientRole;
    /**
     * Info dialog with no buttons opened by handleReboot; performStartHandling cancels it when a
     * STARTED status arrives while agentRebooting is set.
     */
    private ErrorDialog restartingDialog;
    /**
     * Third token of a three-token GWADDR reply, trailing newline included, because the reply is
     * split on spaces without trimming.
     */
    private String connectionType;
    /**
     * Fixed configuration for the session; agentOs picks the protocol dialect (Windows or other)
     * in most methods below.
     */
    public final RdsSettings rdsSettings;

    public CommandProcessor(RdsSettings rdsSettings) {
        this.rdsSettings = rdsSettings;
    }

    /**
     * This function is invoked if tcp socket connection is opened
     */
    public void onTcpConnOpen() {
        // The reader thread is started before any request is written, so it is already running
        // when the CONN_DETAILS and GWADDR requests go out.
        MainActivity.socketClient.startReaderThread();
        sendConnDetailsCommand();
        sendGwAddrCommand();
        // connectionCloseHandler reads this flag: while it is false, a close is reported with the
        // gateway-status messages instead of the normal or abnormal closure text.
        dcConnectionParams.isConnStarted = true;
        handleTutorial();
        openHandler();
    }

    /**
     * This function is invoked if websocket connection is opened
     */
    public void onWsConnOpen() {
        dcConnectionParams.isConnStarted = true;
        handleTutorial();
        openHandler();

        // For a Windows agent the handshake goes on in processGwaddrResponse, which sends the init
        // info only on a SAMECONN reply. Every other agent OS gets the INIT block, whose OK reply
        // is the six-token form that processInitResponse accepts.
        if (rdsSettings.agentOs == RdsSettings.OS.WINDOWS) {
            sendGwAddrCommand();
            return;
        }
        sendInitialProtocol();
    }

    private void openHandler() {
        // Applies the configured view-only setting with true as the second argument;
        // handleViewMode passes false when the user toggles the mode later.
        ActionsGestureListenerImpl.setViewOnlyMode(rdsSettings.isViewOnlyMode,true);
    }

    private String getLocalClassName() {
        return "CommandProcessor";
    }

    private void sendConnDetailsCommand() {
        // Four fields follow the keyword, with the literal role RDS_VIEWER between the client IP
        // and the viewer key. No newline is appended here, unlike the INIT block.
        String conn = "CONN_DETAILS " + rdsSettings.clientId + " " + rdsSettings.clientIp + " RDS_VIEWER " + rdsSettings.viewerKey;
        GenerateProtocols.writeToSocketDc(MainActivity.socketClient, conn);
    }

    private void sendGwAddrCommand() {
        String gwaddr = "GWADDR RDS_VIEWER " + rdsSettings.viewerKey;
        GenerateProtocols.writeToSocketDc(MainActivity.socketClient, gwaddr);
    }

    /**
     * This function is to handle meeting status
     */
    public void handleMeetingStatus(String commandString) {
        // Only status code "9" is acted on; every other code is ignored. Index 1 is read without a
        // length check, so a line with no space throws ArrayIndexOutOfBoundsException.
        String[] MEET_STATUS = commandString.split(" ");
        switch (MEET_STATUS[1]) {
            case "9":
                rdsSettings.isGatewayNotReachable = true;
                break;
        }
    }

    /**
     * This function is to handle the gateway address response
     *
     * @return true if the gateway asks to continue on the same connection.
     */
    public boolean processGwaddrResponse(String commandString) {
        // Expects "GWADDR <address> <type>\n". Splitting on single spaces leaves the newline
        // inside the third token, which is why the comparison uses "SAMECONN\n". Example: "GWADDR
        // gw1 SAMECONN\n" splits into three tokens, stores gw1, sends the init info and returns
        // true. A reply with any other token count sends BYE.
        String[] GWADDR = commandString.split(" ");
        if (GWADDR.length == 3) {
            String gatewayAddress = GWADDR[1];
            connectionType = GWADDR[2];
            // The reported address is stored whatever the connection type, so later code always
            // sees the newest gateway address.
            if(!gatewayAddress.equals(rdsSettings.gatewayAddress)) {
                rdsSettings.gatewayAddress = gatewayAddress;
            }
            if (connectionType.equals("SAMECONN\n")) {
                sendWsInitInfo();
                return true;
            }
        } else {
            closeWsConnection();
        }
        // False covers both a different connection type (the connection stays open) and a
        // malformed reply (BYE already sent).
        return false;
    }

    private void sendViewerResCommand() {
        // Zero width and height are sent; handleResCommand uses this only when a non-Windows agent
        // reports a 0 x 0 screen.
        GenerateProtocols.writeToSocketDc(MainActivity.socketClient, "FWD VIEWER_RES 0 0\n");
    }

    private void sendInitialProtocol() {
        // Each key-value pair ends with "\n". SESSION_TYPE, PRESENTER and TECHNOLOGY_USED are
        // fixed, and the remaining values come from rdsSettings; the OS_TYPE value is the agent's
        // OS name.
        String initValues = "INIT SESSION 9\nKEY " + rdsSettings.viewerKey + "\nclientID " + rdsSettings.clientId + "\nDISPLAY_NAME " + rdsSettings.viewerUserName + "\nHOST - -\nSESSION_TYPE SPEED\nPRESENTER FALSE\nTECHNOLOGY_USED HTML5_WS\nEMAIL " + rdsSettings.viewerEmail + "\nOS_TYPE " + rdsSettings.agentOsName + "\n";
        GenerateProtocols.writeToSocketDc(MainActivity.socketClient, initValues);
    }

    /**
     * This function is to handle monitor count
     */
    public void handleMonitorCount(String thisLine) {
        // Trimming removes the line's trailing newline so that parseInt can read the second token.
        // A Windows agent is sent "SHARE_MONITOR 1 1" before parsing, whatever count it reports.
        // Example: "<keyword> 2\n" sets noOfMonitors to 2. Any token count other than two leaves
        // it unchanged, and a non-numeric count throws NumberFormatException.
        thisLine = thisLine.trim();
        if (rdsSettings.agentOs == RdsSettings.OS.WINDOWS) {
            GenerateProtocols.writeToSocketDc(MainActivity.socketClient, "SHARE_MONITOR " + 1 + " " + 1);
        }
        String[] MONITOR_COUNT = thisLine.split(" ");
        if (MONITOR_COUNT.length == 2) {
            dcConnectionParams.noOfMonitors = Integer.parseInt(MONITOR_COUNT[1]);
        }
    }

    /**
     * This function is to handle monitor details
     */
    public void handleMonitorDetails(String thisLine) {
        // The keyword is removed wherever it appears, and the rest must be a JSON object with an
        // integer "count". Example: MONITOR_DETAILS {"count":3} sets noOfMonitors to 3. A parse
        // failure is logged and the old count is kept.
        thisLine = thisLine.replace("MONITOR_DETAILS", "");
        try {
            JSONObject json = new JSONObject(thisLine);
            int count = json.getInt("count");
            dcConnectionParams.noOfMonitors = count;
        } catch (JSONException e) {
            Log.e(getLocalClassName(), "RDS Core Exception", e);
        }
    }

    /**
     * This function is to change current monitor
     */
    public void changeMonitor(int monitor) {
        // Under the MM protocol a second field is appended: monitor 2 becomes "SHARE_MONITOR 2 1"
        // instead of "SHARE_MONITOR 2". Both copies of curMonitor are updated before the write, so
        // a Windows RES line tagged with the new monitor passes the filter in processResCommand.
        String command = "SHARE_MONITOR " + monitor;
        if (dcConnectionParams.isUsingMMProtocol) {
            command += " 1";
        }
        dcConnectionParams.curMonitor = monitor;
        ConnectionParams.getInstance().curMonitor = monitor;
        GenerateProtocols.writeToSocketDc(MainActivity.socketClient, command);
    }

    /**
     * This command is to handle current monitor
     */
    public void handleCurrentMonitor(String thisLine) {
        // No length check is made: a line without a second token throws, and a non-numeric one
        // throws NumberFormatException, leaving both copies unchanged.
        thisLine = thisLine.trim();
        String[] CURRENT_MONITOR = thisLine.split(" ");
        dcConnectionParams.curMonitor = Integer.parseInt(CURRENT_MONITOR[1]);
        ConnectionParams.getInstance().curMonitor = Integer.parseInt(CURRENT_MONITOR[1]);
    }

    /**
     * This command informs that its currently using mm protocol
     */
    public void handleMMSupportedCommand(String thisLine) {
        // Only a Windows agent gets the "MM_SUPPORTED 0" reply, but the flag is set for every
        // agent, and it changes the SHARE_MONITOR format in changeMonitor.
        if (rdsSettings.agentOs == RdsSettings.OS.WINDOWS) {
            GenerateProtocols.writeToSocketDc(MainActivity.socketClient, "MM_SUPPORTED 0");
        }
        dcConnectionParams.isUsingMMProtocol = true;
    }

    /**
     * This command handles the NIMAGE data
     */
    public void processImgDataCmd(String thisLine) {
        // Non-Windows agents mark an image header with NIMAGEDATA and Windows agents with
        // IMAGEDATA. If the keyword is missing, indexOf returns -1 and substring(-1) throws
        // StringIndexOutOfBoundsException.
        int indexOfImgCmd = 0;
        if (rdsSettings.agentOs != RdsSettings.OS.WINDOWS) {
            indexOfImgCmd = thisLine.indexOf("NIMAGEDATA");
        } else {
            indexOfImgCmd = thisLine.indexOf("IMAGEDATA");
        }
        thisLine = thisLine.substring(indexOfImgCmd);
        // The header tokens are stored for the socket client, and nImageDataStarts tells it that
        // the bytes that follow belong to this image.
        MainActivity.socketClient.nImageDataArray = thisLine.split(" ");
        MainActivity.socketClient.nImageDataStarts = true;
    }

    /**
     * This command handles the image data bytes
     */
    public void handleImageData(ByteBuffer buffer) {

        if (rdsSettings.agentOs == RdsSettings.OS.WINDOWS) {
            handleImageDataDc(buffer);
        } else {
            handleImageDataAssist(buffer);
        }
    }

    private void handleImageDataDc(ByteBuffer buffer) {
        // array() returns the whole backing array and ignores the buffer's position and limit. The
        // bytes are queued and then pushed to the surface view in that order.
        MainActivity.socketClient.dcImageByte = buffer.array();
        try {
                MainActivity.socketClient.queueImageDataToSend();
        } catch (UnsupportedEncodingException e) {
            Log.e(getLocalClassName(), "RDS Core Exception", e);
        }
        MainActivity.socketClient.sendImageDataListToSurfaceView();
    }

    private void handleImageDataAssist(ByteBuffer buffer) {
        try {
            // ISO-8859-1 maps every byte to exactly one char, so binary image bytes come through
            // the String unchanged. The look-behind split keeps each newline at the end of its
            // piece: "A\nB" becomes "A\n" and "B". The last piece has no newline when the buffer
            // ends mid-line.
            String[] fullData = new String(buffer.array(), "ISO-8859-1").split("(?<=\\n)");

            for (int i = 0; i < fullData.length; i++) {
                String thisLine = fullData[i];
                // "ZB END" must be tested before "ZB", because the shorter prefix also matches end
                // lines.
                if (thisLine.startsWith("ZB END")) {
                    processZbEndCommand(thisLine);
                } else if (thisLine.startsWith("ZB")) {
                    processZbStartCommand();
                } else {
                    // A line that holds no header counts as image payload only while an image is
                    // in progress; otherwise it is dropped.
                    int indexOfImgCmd = thisLine.indexOf("NIMAGEDATA");
                    if (indexOfImgCmd > -1) {
                        processNImageDataCmd(thisLine, indexOfImgCmd);
                    } else if (MainActivity.socketClient.nImageDataStarts) {
                        processAssistImageData(thisLine);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(getLocalClassName(), "RDS Core Exception", e);
        }
    }

    /**
     * If an image is already in progress, the text before the new header is the tail of that
     * image, so it is appended and queued before the buffer is replaced. A header that does not
     * split into exactly ten tokens clears nImageDataStarts, and payload is ignored until the next
     * valid header.
     */
    private void processNImageDataCmd(String thisLine, int indexOfImgCmd) throws UnsupportedEncodingException {
        String imgCmd = thisLine.substring(indexOfImgCmd);
        if (MainActivity.socketClient.nImageDataStarts) {
            MainActivity.socketClient.imageAsBuffer.append(thisLine.substring(0, indexOfImgCmd));
                MainActivity.socketClient.queueImageDataToSend();
        }
        MainActivity.socketClient.nImageDataArray = imgCmd.split(" ");
        MainActivity.socketClient.nImageDataStarts = true;
        // A fresh buffer is created after the previous image has been queued, so two images never
        // share one buffer.
        MainActivity.socketClient.imageAsBuffer = new StringBuffer();
        if (MainActivity.socketClient.nImageDataArray.length != 10) {
            MainActivity.socketClient.nImageDataStarts = false;
        }
    }

    private void processAssistImageData(String thisLine) throws UnsupportedEncodingException {
        int indexOfImgCmd;
        // FINISHED closes the current image: the text before the marker is appended, the buffer is
        // queued and the list is pushed to the surface view. Any text after the marker on the same
        // line is discarded.
        indexOfImgCmd = thisLine.indexOf("FINISHED");
        if (indexOfImgCmd > -1) {
            Log.isDebugging = true;
            MainActivity.socketClient.imageAsBuffer.append(thisLine.substring(0, indexOfImgCmd));
                MainActivity.socketClient.queueImageDataToSend();
            MainActivity.socketClient.sendImageDataListToSurfaceView();
            return;
        } else {
            MainActivity.socketClient.imageAsBuffer.append(thisLine);
        }
    }

    private void processZbStartCommand() {
        // The start time is read by processZbEndCommand to measure how long the block took.
        MainActivity.socketClient.zbStartTime = System.currentTimeMillis();
    }

    private void processZbEndCommand(String thisLine) {
        // An acknowledgement is sent only for three or more tokens, and carries token 2 with the
        // elapsed milliseconds. Token 2 is not trimmed, so in "ZB END 17\n" it is "17\n". The time
        // is measured from the most recent ZB line.
        String[] zbEnd = thisLine.split(" ");
        long elapsedTime = System.currentTimeMillis() - MainActivity.socketClient.zbStartTime;
        if (zbEnd.length > 2) {
            GenerateProtocols.writeToSocketDc(MainActivity.socketClient, GenerateProtocols.getImageAck(zbEnd[2], elapsedTime));
        }

    }

    private void sendWsInitInfo() {
        // VERSION and KEY go out only when the socket client is not using a websocket; the four
        // lines after them are always sent, in this order.
        if (!WebSocketClient.isUsingWebSocket) {
            GenerateProtocols.writeToSocketDc(MainActivity.socketClient, "VERSION M5");
            GenerateProtocols.writeToSocketDc(MainActivity.socketClient, "KEY " + rdsSettings.sessionKey);
        }
        GenerateProtocols.writeToSocketDc(MainActivity.socketClient, "CLIENT_TYPE HTML5");
        GenerateProtocols.writeToSocketDc(MainActivity.socketClient, "IP_ADDRESS " + rdsSettings.clientIp);
        GenerateProtocols.writeToSocketDc(MainActivity.socketClient, "EMAIL " + rdsSettings.viewerUserName);
        GenerateProtocols.writeToSocketDc(MainActivity.socketClient, "USER_ID " + rdsSettings.userId);
    }

    private void performStartHandling() {
        // A CustomKeyListener bound to the socket client is attached to MainActivity.dummy, so key
        // input from that view is passed to the listener once the session has started.
        Util.initiateCircleButton();
        MainActivity.dummy.setOnKeyListener(new CustomKeyListener(MainActivity.socketClient));
        // Clearing agentRebooting makes the pending ten-minute runnable from handleReboot do
        // nothing when it fires, and the waiting dialog is cancelled only if its Dialog still
        // exists.
        if (dcConnectionParams.agentRebooting) {
            dcConnectionParams.agentRebooting = false;
            if (restartingDialog != null && restartingDialog.getDialog() != null) {
                restartingDialog.getDialog().cancel();
            }
        }
    }

    private void performStopHandling() {
        // Posted with runOnUiThread so that the view change runs on the UI thread, whichever
        // thread calls this method.
        MainActivity.socketClient.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Util.hideView(MainActivity.dragDropView);
            }
        });
    }

    private void stopViewer() {
        // "REBOOT TIMEOUT" is sent only when both reboot flags are set, which happens when the
        // timer in handleReboot fires. The stop command follows, and the message shown depends on
        // whether the reboot timed out.
        if (dcConnectionParams.agentRebooting && dcConnectionParams.agentRebootTimedOut) {
            GenerateProtocols.writeToSocketDc(MainActivity.socketClient, "REBOOT TIMEOUT");
        }
        sendStopToGateway();
        if (!dcConnectionParams.agentRebootTimedOut) {
            Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_error_rdsSessionEnded), Util.getString(R.string.dc_rc_viewer_error_sessionEnded), ErrorDialog.DialogType.ERROR_MSG);
        } else {
            Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_auto_reconnect_timeout), Util.getString(R.string.dc_rc_viewer_title_auto_reconnect_timeout), ErrorDialog.DialogType.ERROR_MSG);
        }
    }

    public void handleReboot() {
        // Ignored while shutting down. Otherwise the session is marked as rebooting, the drag-drop
        // view is hidden and a no-button info dialog is kept in restartingDialog.
        if (!dcConnectionParams.isShuttingDown) {
            dcConnectionParams.agentRebooting = true;
            performStopHandling();
            restartingDialog = Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_waiting_for_reboot), Util.getString(R.string.dc_rc_viewer_waiting_for_reboot_title), ErrorDialog.DialogType.INFO_MSG_NOBUTTONS);
            // Scheduled with 10 * 60 * 1000 = 600,000, ten minutes counted in milliseconds. When
            // it runs, the viewer stops only if agentRebooting is still true, that is, if no
            // STARTED status has cleared it.
            Util.setHandlerThread(new Runnable() {
                @Override
                public void run() {
                    if (dcConnectionParams.agentRebooting) {
                        dcConnectionParams.agentRebootTimedOut = true;
                        stopViewer();
                    }
                }
            }, 10 * 60 * 1000);
        }
    }

    public void processSessionInfo(String thisLine) {
        // Exactly two tokens are expected after trimming, with STARTED or ENDED as the second; any
        // other line is ignored. Example: "<keyword> ENDED\n" hides the drag-drop view right away.
        thisLine = thisLine.trim();
        String[] HOST_STATUS = thisLine.split(" ");
        if (HOST_STATUS.length == 2) {
            if (HOST_STATUS[1].equals("STARTED")) {
                performStartHandling();
            } else if (HOST_STATUS[1].equals("ENDED")) {

                MainActivity.socketClient.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Util.hideView(MainActivity.dragDropView);
                    }
                });
                // During a reboot no end-of-session dialog is scheduled, because the reboot timer
                // in handleReboot decides when to stop. Otherwise the dialog follows after 30000
                // ms.
                if (!dcConnectionParams.agentRebooting) {
                    Util.setHandlerThread(new Runnable() {
                        @Override
                        public void run() {
                            performStopHandling();
                            Util.showCloseHandlerDialog(Util.getString(R.string.dc_rc_viewer_error_sessionEndedTryResume), Util.getString(R.string.dc_rc_viewer_error_sessionEnded), ErrorDialog.DialogType.ERROR_MSG);
                        }
                    }, 30000);
                }
            }
        }
    }

    public boolean handleBlackenMonitor() {
        // Toggling is refused when rdsSettings fixes the blank screen by default. The local flag
        // is flipped before sendSettingsCmd checks view-only mode. The method returns true only
        // when neither view-only flag is set and a confirmation dialog was shown.
        if (!rdsSettings.isDefaultBlankScreen) {
            dcConnectionParams.isBlackenMonitor = !dcConnectionParams.isBlackenMonitor;
            sendSettingsCmd("CMD Blank");
            if (!dcConnectionParams.isViewOnlyMode && !rdsSettings.isViewOnlyMode) {
                if (dcConnectionParams.isBlackenMonitor) {
                    ErrorDialog dialog = Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_remote_monitor_blackened), Util.getString(R.string.dc_rc_viewer_blank_monitor), ErrorDialog.DialogType.INFO_MSG);
                    Util.hideDialog(dialog);
                } else {
                    ErrorDialog dialog = Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_remote_monitor_unblacked), Util.getString(R.string.dc_rc_viewer_unblank_monitor), ErrorDialog.DialogType.INFO_MSG);
                    Util.hideDialog(dialog);
                }
                return true;
            }
        }
        return false;
    }

    public void handleViewMode() {
        // When rdsSettings forces view-only mode, nothing changes. Otherwise the local flag is
        // flipped, a message matching the new state is shown, and the gesture listener is told
        // with false as its second argument.
        if (!rdsSettings.isViewOnlyMode) {
            dcConnectionParams.isViewOnlyMode = !dcConnectionParams.isViewOnlyMode;
            if (dcConnectionParams.isViewOnlyMode) {
                ErrorDialog dialog = Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_control_revoked), Util.getString(R.string.dc_rc_viewer_viewer_action), ErrorDialog.DialogType.INFO_MSG);
                Util.hideDialog(dialog);
            } else {
                ErrorDialog dialog = Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_control_now), Util.getString(R.string.dc_rc_viewer_viewer_action), ErrorDialog.DialogType.INFO_MSG);
                Util.hideDialog(dialog);
            }
            ActionsGestureListenerImpl.setViewOnlyMode(dcConnectionParams.isViewOnlyMode,false);
        }
    }

    public boolean handleBlockInput() {
        // Follows the same pattern as handleBlackenMonitor: it is blocked by the default setting,
        // the flag is flipped first, and true means the command path was open and a dialog was
        // shown.
        if (!rdsSettings.isDefaultBlockInput) {
            dcConnectionParams.isBlockInput = !dcConnectionParams.isBlockInput;
            sendSettingsCmd("CMD LockKeyMouse");
            if (!dcConnectionParams.isViewOnlyMode && !rdsSettings.isViewOnlyMode) {
                if (dcConnectionParams.isBlockInput) {
                    ErrorDialog dialog = Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_remote_input_blocked), Util.getString(R.string.dc_rc_viewer_block_input), ErrorDialog.DialogType.INFO_MSG);
                    Util.hideDialog(dialog);
                } else {
                    ErrorDialog dialog = Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_remote_input_unblocked), Util.getString(R.string.dc_rc_viewer_unblock_input), ErrorDialog.DialogType.INFO_MSG);
                    Util.hideDialog(dialog);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike sendSettingsCmd and sendQlCmd, no view-only check is made here, so the command is
     * written exactly as given.
     */
    public void sendViewCmd(String command) {
        GenerateProtocols.writeToSocketDc(MainActivity.socketClient, command);
    }

    public void sendSettingsCmd(String command) {
        // The command is written only when neither the session flag nor the configured setting is
        // view-only; otherwise an error dialog titled "Viewer Action" appears.
        if (!dcConnectionParams.isViewOnlyMode && !rdsSettings.isViewOnlyMode) {
            GenerateProtocols.writeToSocketDc(MainActivity.socketClient, command);
        } else {
            Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_you_are_in_viewOnlyMode), "Viewer Action", ErrorDialog.DialogType.ERROR_MSG);
        }
    }

    public void sendQlCmd(String command) {
        if (!dcConnectionParams.isViewOnlyMode && !rdsSettings.isViewOnlyMode) {
            // The command is prefixed with "QUICKLAUNCH ": for example, "x" is sent as
            // "QUICKLAUNCH x".
            GenerateProtocols.writeToSocketDc(MainActivity.socketClient, "QUICKLAUNCH " + command);
        } else {
            Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_you_are_in_viewOnlyMode), "Quick Launcher", ErrorDialog.DialogType.ERROR_MSG);
        }
    }

    public void confirmBeforeSend(String confirmText, String buttonText, final String actionCmd) {
        if (!dcConnectionParams.isViewOnlyMode && !rdsSettings.isViewOnlyMode) {
            // The command is written only if the user submits the confirmation dialog, and the
            // same view-only rule as sendQlCmd applies before the dialog is built.
            ErrorDialog errorDialog = Util.buildDialog(confirmText, buttonText, ErrorDialog.DialogType.CONFIRM_MSG);

            errorDialog.setOnSubmitListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GenerateProtocols.writeToSocketDc(MainActivity.socketClient, "QUICKLAUNCH " + actionCmd);
                    errorDialog.getDialog().cancel();
                }
            });
            errorDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style .AppThemeAssist);
            errorDialog.show(MainActivity.socketClient.activity.getFragmentManager(), "");
        } else {
            Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_you_are_in_viewOnlyMode), "Quick Launcher", ErrorDialog.DialogType.ERROR_MSG);
        }
    }

    public void restartNotification(String confirmText, String buttonText, final String actionCmd) {
        if (!dcConnectionParams.isViewOnlyMode && !rdsSettings.isViewOnlyMode) {
            ErrorDialog errorDialog = Util.buildDialog(confirmText, buttonText, ErrorDialog.DialogType.CONFIRM_MSG);
            errorDialog.setOnSubmitListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Setting agentRebooting before the second dialog makes a following ENDED
                    // status skip the thirty-second session-ended dialog in processSessionInfo.
                    dcConnectionParams.agentRebooting = true;
                    continueSessionAfterRestart(Util.getString(R.string.dc_rc_viewer_need_reboot_reconnect), Util.getString(R.string.dc_rc_viewer_quickLaunch_reboot), actionCmd);
                    errorDialog.getDialog().cancel();
                }
            });
            errorDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style .AppThemeAssist);
            errorDialog.show(MainActivity.socketClient.activity.getFragmentManager(), "");

        } else {
            Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_you_are_in_viewOnlyMode), "Quick Launcher", ErrorDialog.DialogType.ERROR_MSG);
        }
    }

    private void continueSessionAfterRestart(String messageText, String buttonText, final String actionCmd) {
        ErrorDialog errorDialog = Util.buildDialog(messageText, buttonText, ErrorDialog.DialogType.CONFIRM_MSG);

        // Both buttons send the QUICKLAUNCH command. Submit only closes the dialog, while cancel
        // waits one second and then ends the session, so the command is written before the stop
        // command and the socket close in endRemoteSession.
        errorDialog.setOnSubmitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GenerateProtocols.writeToSocketDc(MainActivity.socketClient, "QUICKLAUNCH " + actionCmd);
                errorDialog.getDialog().cancel();
            }
        });
        errorDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GenerateProtocols.writeToSocketDc(MainActivity.socketClient, "QUICKLAUNCH " + actionCmd);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Log.e(getLocalClassName(), "RDS Core Exception", e);
                }
                endRemoteSession();
            }
        });
        errorDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style .AppThemeAssist);
        errorDialog.show(MainActivity.socketClient.activity.getFragmentManager(), "");
    }

    public void handleForwardCommand(String commandString) {
        // For USER, substring(9) drops the nine characters of "FWD USER ", leaving the name with
        // any trailing newline. Index 1 is read without a length check.
        String[] FWD_STATUS = commandString.split(" ");
        if (FWD_STATUS[1].equals("USER")) {
            dcConnectionParams.agentUserName = commandString.substring(9);
        }
    }

    public void processEchoCommand(String commandString) {
        // The received line is written back unchanged.
        GenerateProtocols.writeToSocketDc(MainActivity.socketClient, commandString);
    }

    public void processInitResponse(String commandString) {
        // Expects exactly six tokens with OK second: tokens 2, 3 and 5 are kept and token 4 is not
        // read. Any other count or status sends BYE. The agent OS is published as WINDOWS, LINUX
        // or, for anything else, MAC.
        commandString = commandString.trim();
        String[] INIT_STATUS = commandString.split(" ");
        if (INIT_STATUS.length == 6) {
            if (INIT_STATUS[1].equals("OK")) {
                agentSysId = INIT_STATUS[2];
                clientRole = INIT_STATUS[3];
                viewerId = INIT_STATUS[5];
                if (rdsSettings.agentOs == RdsSettings.OS.WINDOWS) {
                    ConnectionParams.getInstance().agentOS = ParticipantDetails.ParticipantOS.WINDOWS;
                } else if (rdsSettings.agentOs == RdsSettings.OS.LINUX) {
                    ConnectionParams.getInstance().agentOS = ParticipantDetails.ParticipantOS.LINUX;
                } else {
                    ConnectionParams.getInstance().agentOS = ParticipantDetails.ParticipantOS.MAC;
                }
            } else {
                closeWsConnection();
            }
        } else {
            closeWsConnection();
        }
    }

    public void processResCommand(String commandString) {
        // The progress bar is hidden on the UI thread before any parsing, even if the line is
        // later ignored.
        MainActivity.socketClient.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.progressBar.setVisibility(View.INVISIBLE);
            }
        });
        commandString = commandString.trim();
        String[] remoteScreenDimens = commandString.split(" ");

        // Lines from non-Windows agents are always applied. A Windows line with seven or more
        // tokens is applied only if token 6 equals curMonitor: "RES 1920 1080 a b c 1" is used
        // when curMonitor is 1 and ignored when it is 0. Shorter lines are always applied.
        if (rdsSettings.agentOs != RdsSettings.OS.WINDOWS) {
            handleResCommand(remoteScreenDimens);
            Util.initiateCircleButton();
            return;
        }
        if (remoteScreenDimens.length >= 7) {
            if (remoteScreenDimens[6].equals(dcConnectionParams.curMonitor + "")) {
                handleResCommand(remoteScreenDimens);
            }
        } else {
            handleResCommand(remoteScreenDimens);

        }

    }

    private void handleResCommand(String[] remoteScreenDimens) {
        // Tokens 1 and 2 are the remote width and height; a non-numeric value throws
        // NumberFormatException before any state changes.
        int screenWidth = Integer.parseInt(remoteScreenDimens[1]);
        int screenHeight = Integer.parseInt(remoteScreenDimens[2]);

        // A 0 x 0 size from a non-Windows agent triggers the VIEWER_RES reply, and processing goes
        // on with zeros, so no bitmap is created below.
        if (rdsSettings.agentOs != RdsSettings.OS.WINDOWS && (screenWidth == 0 && screenHeight == 0)) {
            sendViewerResCommand();
        }


        // Width less than height requests portrait, and everything else, including a square
        // screen, requests landscape: 1080 x 1920 gives portrait and 1920 x 1080 gives landscape.
        if (screenWidth < screenHeight) {
            MainActivity.socketClient.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            MainActivity.socketClient.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        GeneralUtils.setAgentScreenHeight(screenHeight);
        GeneralUtils.setAgentScreenWidth(screenWidth);
        Log.w("Dimens", "ScreenWidth:: " + screenWidth + " ScreenHeight:: " + screenHeight);
        // The device size is read from the measured size of mainRoot, which is 0 before the view
        // has been measured.
        FrameLayout root = (FrameLayout) MainActivity.socketClient.activity.findViewById(R.id.mainRoot);
        GeneralUtils.setDeviceWidth(root.getMeasuredWidth());
        GeneralUtils.setDeviceHeight(root.getMeasuredHeight());
        Log.w("Dimens", "MobileWidth:: " + root.getMeasuredWidth() + " MobileHeight:: " + root.getMeasuredHeight());
        // Called only after all four dimensions have been set above.
        GeneralUtils.calculateRatios();
        if (screenWidth > 0 && screenHeight > 0) {
            // RGB_565 uses two bytes per pixel, so a 1920 x 1080 screen takes 4,147,200 bytes. A
            // new bitmap replaces the old one on every accepted RES line with positive dimensions.
            CustomSurfaceView.originalBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);

        }

        MainActivity.socketClient.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.root.setVisibility(View.VISIBLE);
                MainActivity.surface.setVisibility(View.GONE);
                MainActivity.surface.setVisibility(View.VISIBLE);
            }
        });

        MainActivity.socketClient.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The detector and its listener are built on the UI thread, and the touch listener
                // returns the detector's result as the consumed flag for every event.
                final CustomGestureListener listener = new CustomGestureListener(MainActivity.socketClient.activity, MainActivity.surface);
                final CustomGestureDetector mGestureDetector = new CustomGestureDetector(MainActivity.socketClient.activity, listener);
                mGestureDetector.setOnDoubleTapListener(listener);
                View.OnTouchListener onTouchListener = new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return mGestureDetector.onTouchEvent(motionEvent);
                    }
                };
                MainActivity.surface.setOnTouchListener(onTouchListener);
                MainActivity.surface.startDrawing(true);
                // View-only sessions get the default view-only toolbar, Windows agents the full
                // toolbar, and other agents the Mac/Linux icons; the argument is true when more
                // than one monitor was reported.
                if (rdsSettings.isViewOnlyMode) {
                    MainActivity.dragDropView.setDefaultViewOnlyMode(dcConnectionParams.noOfMonitors > 1);
                } else {
                    if (rdsSettings.agentOs == RdsSettings.OS.WINDOWS) {
                        MainActivity.dragDropView.init(dcConnectionParams.noOfMonitors > 1);
                    } else {
                        MainActivity.dragDropView.setMacOrLinuxAgentIcons(dcConnectionParams.noOfMonitors > 1);
                    }
                }
                MainActivity.dragDropView.initPoints();
                MainActivity.androidActionView.init();
            }
        });
    }


    /**
     * This function is to process the cursor type from gateway
     */
    public void processCursorCommand(String commandString) {
        // At least four tokens are needed, and an optional fifth sets the scale, which defaults to
        // 1. Tokens 3 and 4 are trimmed because either may be the last token and carry the
        // newline. Shorter lines are only logged.
        String[] parts = commandString.split(" ");
        if (parts.length >= 4) {
            int scale = 1;
            if (parts.length >= 5) {
                scale = Integer.parseInt(parts[4].trim());
            }
            drawCursorImage(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3].trim()), scale);
        } else {
            Log.d("protocol mismatch", "CURSOR command protocol mismatch...");
        }
    }

    private void drawCursorImage(int size, int type, int curMouseType, int scale) {

    }

    public void sendStopToGateway() {
        String stopCommand;

        // Windows agents get "BYE" with no newline, while other agents get "ATT STOP ALL\n".
        if (rdsSettings.agentOs == RdsSettings.OS.WINDOWS) {
            stopCommand = "BYE";
        } else {
            stopCommand = "ATT STOP ALL\n";
        }
        GenerateProtocols.writeAndCloseDc(MainActivity.socketClient, stopCommand);
    }

    public void connectionCloseHandler(Exception e) {
        // Before the connection has started, each gateway status code selects its own message.
        // Codes -1 and 0 (the latter only with isUsingMyCompGateway) add to the " Error: " prefix,
        // while 1, 2 and 3 replace it. Once the connection has started, a null exception gives
        // "Normal Closure" and any other gives "Abnormal Closure !!!".
        String connClosedText = "";
        String clickWhereToClose = Util.getString(R.string.dc_rc_viewer_websocket_closed);
        connClosedText = clickWhereToClose + " Error: ";
        if (rdsSettings.wsPortGatewayStatus == -1 && !dcConnectionParams.isConnStarted) {
            connClosedText += " - " + Util.getString(R.string.dc_rc_viewer_error_rdsGatewayNotStarted);
        } else if (rdsSettings.wsPortGatewayStatus == 0 && !dcConnectionParams.isConnStarted && rdsSettings.isUsingMyCompGateway) {
            connClosedText += " - " + Util.getString(R.string.dc_rc_viewer_error_awsGatewayNotStarted);
        } else if (rdsSettings.wsPortGatewayStatus == 1 && !dcConnectionParams.isConnStarted) {
            connClosedText = Util.getString(R.string.dc_rc_viewer_error_wsPortInUse);
        } else if (rdsSettings.wsPortGatewayStatus == 2 && !dcConnectionParams.isConnStarted) {
            connClosedText = Util.getString(R.string.dc_rc_viewer_error_wsPortBlocked);
        } else if (rdsSettings.wsPortGatewayStatus == 3 && !dcConnectionParams.isConnStarted) {
            connClosedText = Util.getString(R.string.dc_rc_viewer_error_connectionFailure);
        } else {
            if (e == null) {
                connClosedText += "Normal Closure";
            } else {
                connClosedText += "Abnormal Closure !!!";
            }
        }
        Util.showCloseHandlerDialog(connClosedText, Util.getString(R.string.dc_rc_viewer_error_connection), ErrorDialog.DialogType.ERROR_MSG);
    }

    private void startAgentStatusMonitor() {
        Util.setHandlerThread(new Runnable() {
            @Override
            public void run() {
                Util.showDialogWithoutConfirmMsg(Util.getString(R.string.dc_rc_viewer_check_agent_connectivity), Util.getString(R.string.dc_rc_viewer_viewer_action), ErrorDialog.DialogType.INFO_MSG);

            }
        }, 60 * 1000);
    }

    private void closeWsConnection() {
        // Only BYE is written; the socket is not closed here.
        GenerateProtocols.writeToSocketDc(MainActivity.socketClient, "BYE");
    }

    private void handleTutorial() {
        // The counter is kept in private preferences under the rds_tutorial key, so help opens
        // only while it is below 1, which is the first connection. apply() updates memory at once
        // and writes to disk asynchronously.
        SharedPreferences preferences = MainActivity.socketClient.activity.getSharedPreferences(MainActivity.socketClient.activity.getString(R.string.shared_preference_name), Context.MODE_PRIVATE);
        int tutorialCount = preferences.getInt(MainActivity.socketClient.activity.getString(R.string.rds_tutorial), 0);
        if (tutorialCount < 1) {
            MainActivity.dragDropView.floatingBarInterface.onHelpButton();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(MainActivity.socketClient.activity.getString(R.string.rds_tutorial), ++tutorialCount);
            editor.apply();
        }
    }

    public void endRemoteSession() {
        // The stop command is sent first, then the socket is closed, drawing and surface threads
        // are stopped, and the activity is finished.
        sendStopToGateway();
        MainActivity.socketClient.closeSocket();
        MainActivity.surface.startDrawing(false);
        MainActivity.surface.closeAllThreads();
        MainActivity.socketClient.activity.finish();
    }

}
