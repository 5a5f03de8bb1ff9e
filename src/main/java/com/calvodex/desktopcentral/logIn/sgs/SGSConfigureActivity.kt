/*
 * Shows a waiting screen while the app polls a dashboard endpoint, and treats the first successful
 * answer as SGS sync being done. onCreate starts gear animations, a 59-second CountDownTimer that
 * moves the status text and progress bar every ten seconds, and a java.util.Timer that sends the
 * request repeatedly. A success runs proceedNextAsSGSSyncIsSuccess, which saves the done flag and
 * opens the logged-in view. If the countdown ends first, onFinish clears stored server and auth
 * data and shows a failure dialog. Both outcomes check and set isSyncCompleted, so whichever comes
 * later is skipped.
 */
package com.calvodex.desktopcentral.logIn.sgs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import com.calvodex.desktopcentral.Common.Data.LogIn.ServerData
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection
import com.calvodex.desktopcentral.Common.Interfaces.API
import com.calvodex.desktopcentral.Common.SharedPrefHelper
import com.calvodex.desktopcentral.Common.constants.BuildConfigConstants
import com.calvodex.desktopcentral.Common.tracking.TrackingService
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.logIn.LoginActionHandler
import com.calvodex.desktopcentral.logIn.LoginActivity
import com.calvodex.desktopcentral.supportandsettings.ContactUsWithoutDrawer
import com.zoho.apptics.analytics.ZAEvents
import java.util.Timer
import java.util.TimerTask
import org.json.JSONObject

class SGSConfigureActivity : AppCompatActivity() {
    private lateinit var animation: Animation
    private lateinit var animationReverse : Animation
    private lateinit var animationTertiary : Animation
    private lateinit var primaryGear: ImageView
    private lateinit var secondaryGear: ImageView
    private lateinit var tertiaryGear: ImageView
    private lateinit var sgsConfigureText : TextView
    /**
     * Index of the next sgsConfigTexts entry. updateUIComponents moves it up by one per call and
     * stops at the last index. The outcome paths set it directly to 5 (success text) or 6 (failure
     * text).
     */
    private var counter : Int = 0
    private lateinit var progressBar: LinearProgressIndicator
    private lateinit var progressPercent : TextView
    /**
     * The ten-second ticks step through the early entries. Entries 5 and 6 are the success and
     * failure messages that the outcome paths pick.
     */
    private var sgsConfigTexts : Array<String> = arrayOf("Fetching server details", "Checking Secure Gateway Server status",
         "Contacting Secure Gateway Server...", "Processing the request. Please wait...",
        "Almost done. This might take few seconds...","Connection established successfully", "Connection failed.")
    private lateinit var countDownTimer : CountDownTimer
    private val timer = Timer()
    private lateinit var networkConnection: NetworkConnection
    private var url : String = "som/summary"
    var isAPISuccess = false
    /**
     * Stops a late poll response from opening the logged-in view after a timeout, and stops the
     * timeout from failing a sync that already succeeded.
     */
    private var isSyncCompleted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sgsconfigure)
        sgsConfigureText = findViewById(R.id.sgs_configure_TV)
        progressBar = findViewById(R.id.sgs_progress_bar)
        progressPercent = findViewById(R.id.current_percent_TV)
        primaryGear = findViewById(R.id.primary_gear)
        secondaryGear = findViewById(R.id.secondary_gear)
        tertiaryGear = findViewById(R.id.tertiary_gear)
        animation = AnimationUtils.loadAnimation(this,R.anim.rotate);
        animationReverse = AnimationUtils.loadAnimation(this,R.anim.rotate_reverse);
        animationTertiary = AnimationUtils.loadAnimation(this,R.anim.rotate_tertiary);
        networkConnection = NetworkConnection.getInstance(this)
        TrackingService.addEvent(ZAEvents.SGSSync.SGS_Sync_In_Progress)

        //Fetching dashboard metrics URL based in DC instance
        url = if (BuildConfigConstants.isDCMSP(this)){
            "customers"
        }else if (BuildConfigConstants.isRAP(this)){
            "remoteshutdown/computers"
        }else{
            "som/summary"
        }
        startAnimation()

        //Implemented to perform actions right after timer completes.
        countDownTimer = object  : CountDownTimer(59000, 1000){
            // Values divisible by ten update the screen. For example, at 50 seconds left the bar
            // gets 60 − 50 = 10 and the label reads "17%".
            override fun onTick(millisUntilFinished: Long) {
                val currentTime : Int = (millisUntilFinished/1000).toInt()
                if (currentTime % 10 == 0) updateUIComponents(currentTime)
              }

            // A success cancels the countdown through updateUIComponents(60), so this usually runs
            // only when no poll has succeeded. The success text at index 5 is replaced by the
            // failure text at index 6 when sync is not complete.
            override fun onFinish() {
                counter = 5
                clearAnimation()
                // Stops any further polls; a cancelled Timer cannot be scheduled again.
                timer.cancel()
                if (!isSyncCompleted) {
                    isSyncCompleted = true
                    counter = 6
                    TrackingService.addEvent(ZAEvents.SGSSync.SGS_Sync_Failed)
                    // Clears the stored on-premise token, SGS configuration and server data before
                    // the dialog appears, so neither dialog choice keeps them.
                    logoutOPUser(this@SGSConfigureActivity)
                    showAlertDialog(this@SGSConfigureActivity)

                }
                updateUIComponents(60)
            }
        }.start()

        //Periodically performing the request
        timer.schedule(object : TimerTask() {
            // Runs on the Timer's background thread, first 3 seconds after onCreate and then every
            // 5 seconds. Start times of 3, 8, … 58 seconds allow up to 12 polls within the
            // countdown.
            override fun run() {
                val networkConnection = NetworkConnection.getInstance(this@SGSConfigureActivity)
                // DCMSP builds use sendEmberRequest with extra arguments, and all others use
                // sendRequest with only the path. Both send success to the same handler, while a
                // failure is only tracked and polling goes on.
                if (BuildConfigConstants.isDCMSP(this@SGSConfigureActivity)){
                    networkConnection!!.sendEmberRequest(object : API{
                        override fun error(errorObject: ErrorObject) {
                            TrackingService.addEvent(ZAEvents.SGSSync.SGS_Sync_Failed, hashMapOf("Error" to errorObject.toString()))
                            isAPISuccess = false
                        }

                        override fun success(jsonObject: JSONObject?) {
                            proceedNextAsSGSSyncIsSuccess()
                        }

                    }, url, hashMapOf(), false, true)
                }else{
                    networkConnection!!.sendRequest(object : API{
                        override fun error(errorObject: ErrorObject) {
                            TrackingService.addEvent(ZAEvents.SGSSync.SGS_Sync_Failed, hashMapOf("Error" to errorObject.toString()))
                            isAPISuccess = false
                        }

                        override fun success(jsonObject: JSONObject) {
                            proceedNextAsSGSSyncIsSuccess()
                        }

                    }, url)
                }

            }
        }, 3000, 5000)
    }

    /**
     * Cancelling both timers stops further polls and ticks once the Activity is gone.
     */
    override fun onDestroy() {
        timer.cancel()
        countDownTimer.cancel()
        super.onDestroy()
    }

    /**
     * A cancelled Timer cannot be rescheduled, so polling and the countdown keep running while the
     * screen is stopped and are released in onDestroy.
     */
    override fun onStop() {
        super.onStop()
    }

    //Clearing animations
    private fun clearAnimation() {
        primaryGear.clearAnimation()
        secondaryGear.clearAnimation()
        tertiaryGear.clearAnimation()
    }

    private fun logoutOPUser(context: Context) {
        LoginActionHandler.invalidateOnPremiseAuthToken(context)
        LoginActionHandler.invalidateSGSConfiguration(context)
        ServerData.removeServerData(context)
    }

    /**
     * The guard makes any repeat success, or a success after the timeout, return at once. With
     * counter at 5, updateUIComponents(60) shows the success text, fills the bar and cancels the
     * countdown. The 2-second delay keeps that message on screen before the logged-in view opens
     * and this Activity finishes.
     */
    fun proceedNextAsSGSSyncIsSuccess(){
        if (isSyncCompleted) return
        isSyncCompleted = true
        isAPISuccess = true
        counter = 5
        updateUIComponents(60)
        timer.cancel()
        SharedPrefHelper.putBoolean(this, R.string.is_sgs_config_done,true)
        TrackingService.addEvent(ZAEvents.SGSSync.SGS_Sync_Success)
        Handler().postDelayed({
            //Open the logged-in view
            LoginActionHandler.trackAndOpenLoggedInView(this)
            finish()
        }, 2000)


    }

    /**
     * The dialog cannot be cancelled, so the user must choose. One button opens support; the other
     * returns to LoginActivity with CLEAR_TOP, which removes activities above an existing
     * LoginActivity. Both choices finish this screen.
     */
    private fun showAlertDialog(context: Context) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.dc_sgs_config_error_title)
        builder.setMessage(R.string.dc_sgs_config_error_msg)
        builder.setCancelable(false)
        builder.setPositiveButton(R.string.dc_mobileapp_common_contact_support) { dialog, which ->
            startActivity(Intent(this, ContactUsWithoutDrawer::class.java))
            finish()
        }
        builder.setNegativeButton(R.string.dismiss) { dialog, which ->
            val intent = Intent(this, LoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)
            startActivity(intent)
            finish()
        }

        // The buttons exist only once the dialog is shown, so the caps and colour changes come
        // after show().
        val dialog = builder.create()
        dialog.show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).isAllCaps = false
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isAllCaps = false
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ResourcesCompat.getColor(context.resources, R.color.colorPrimary, null));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ResourcesCompat.getColor(context.resources, R.color.black, null));
    }

    private fun startAnimation(){
                primaryGear.startAnimation(animation)
                secondaryGear.startAnimation(animationReverse)
                tertiaryGear.startAnimation(animationTertiary)
    }

    /**
     * Shows sgsConfigTexts[counter], or the last entry if counter is past the end. currentTime 60
     * marks completion: the bar is set to 60, the label to convertCurrentTimeToPercentage(0) =
     * "100%", and the gears and countdown stop. Any other value sets the bar to the seconds
     * elapsed.
     */
    private fun updateUIComponents(currentTime: Int){
        //Updates the text from texts array
        sgsConfigureText.text = if (counter < sgsConfigTexts.size){
            sgsConfigTexts[counter]
        }else{
            sgsConfigTexts[sgsConfigTexts.size -1]
        }
        if (counter != sgsConfigTexts.size - 1){
            counter += 1
        }

        //After SGS sync is completed, updating progressbar progress
        if (currentTime == 60){
            progressBar.setProgress(60, true)
            progressPercent.text = convertCurrentTimeToPercentage(0) + "%"
            clearAnimation()
            countDownTimer.cancel()
        }else{
            progressBar.setProgress(60 - currentTime, true)
            progressPercent.text =
                convertCurrentTimeToPercentage(currentTime) + "%"
        }
    }

    /**
     * Gives the share of the 60-second scale already elapsed, rounded by %.0f. For example,
     * currentTime 20 gives 40/60 × 100 ≈ 66.7, shown as "67".
     */
    private fun convertCurrentTimeToPercentage(currentTime: Int): String {
        return String.format("%.0f", (60-currentTime)/60.0 * 100)
    }

}
