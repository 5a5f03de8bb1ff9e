/*
 * Shows a dialog that loads the privacy policy page in a WebView and asks the user to tick an
 * acknowledgment before accepting. A companion factory sets which flow opened the sheet, plus the
 * callback, parameters and URLs that flow needs. Accepting saves a "privacy_policy" flag in stored
 * preferences, resumes that flow through the SDK and closes the sheet. The inner WebViewClient
 * hides the page behind the progress bar while it loads and enables the checkbox when a page
 * finishes; rejecting notifies the screen callback, if one is set, and closes.
 */
package com.zoho.accounts.zohoaccounts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

class PrivacyPolicyBottomSheet : DialogFragment() {
    /**
     * Assigned in onViewCreated before the first page load starts, so the WebViewClient callbacks
     * always find it set.
     */
    private lateinit var loader: ProgressBar
    private lateinit var checkBox: CheckBox
    private var tokenCallback: IAMTokenCallback? = null
    private var params : Map<String,String>? = null
    /**
     * Chooses the branch in onAcceptClicked: "login_screen", "wechat_login_screen",
     * "account_chooser" or "privacy_screen"; any other value, including null, falls through to the
     * sign-up screen.
     */
    private var callingMethod: String? = null
    private var customSignUpURL: String? = null
    private var cnURL: String? = null
    private var wechatAppId: String? = null
    /**
     * Only the single-argument getInstance sets this, and that factory also sets callingMethod to
     * "privacy_screen".
     */
    private var privacyPolicyScreenCallback: PrivacyPolicyScreenCallback? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.privacy_policy_bottom_sheet_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loader=view.findViewById(R.id.progressBar)
        val accept=view.findViewById<Button>(R.id.accept)
        val reject=view.findViewById<Button>(R.id.reject)
        val close=view.findViewById<ImageView>(R.id.close)
        checkBox=view.findViewById<CheckBox>(R.id.acknowledgment_note)

        val webView=view.findViewById<WebView>(R.id.web_view)
        val url = URLUtils.getPrivacyPolicyUrl(requireContext())
        // The client is attached before loadUrl so that the first page's start and finish events
        // drive the loader and the checkbox.
        webView.webViewClient= CustomWebViewClient()
        webView.loadUrl(url)


        // The accept button is only usable while the acknowledgment box is ticked
        checkBox.setOnCheckedChangeListener{compoundButton, isChecked ->
                if(isChecked){
                    accept.isEnabled = true
                    accept.setTextColor(ContextCompat.getColor(view.context,R.color.sso_privacy_accept_checked_state))
                    accept.background.setTint(ContextCompat.getColor(view.context,R.color.sso_privacy_policy_accept_background))
                }else{
                    // Unticking disables the button again and switches it back to the disabled
                    // colours.
                    accept.isEnabled = false
                    accept.setTextColor(ContextCompat.getColor(view.context,R.color.sso_privacy_accept_unchecked_state))
                    accept.background.setTint(ContextCompat.getColor(view.context,R.color.sso_btn_disable_color))
                }
        }
        accept.setOnClickListener {
            onAcceptClicked()
        }
        reject.setOnClickListener{
            privacyPolicyScreenCallback?.onRejected()
            dismiss()
        }
        close.setOnClickListener {
            dismiss()
        }

    }


    // Stores the acceptance and continues with the flow that opened this sheet
    private fun onAcceptClicked() {
        // The flag is written before branching, so it is stored whichever flow is resumed.
        PreferenceHelper.setBooleanIntoStoredPref(requireContext(),
            "privacy_policy",true)

        when (callingMethod) {
            "login_screen" -> {
                 // Reopens the login screen with the callback and params this sheet was created
                 // with.
                 IAMOAuth2SDK.getInstance(requireContext()).presentLoginScreen(requireContext(),tokenCallback!!,params)
                 super.dismiss()
            }
            "wechat_login_screen" -> {
                 IAMOAuth2SDK.getInstance(requireContext()).presentWeChatLogin(requireContext(), wechatAppId, tokenCallback!!)
                 super.dismiss()
            }
            "account_chooser" -> {
                val fragmentManager = (activity as AppCompatActivity)
                 // The account chooser takes its params from the stored "login_params" preference
                 // rather than from the params field.
                 AccountChooserBottomSheetDialog.newInstance(this.activity,tokenCallback,Util.getParamMap(PreferenceHelper.getFromStoredPref(
                     requireContext(),
                     "login_params"
                 ))).show(fragmentManager.supportFragmentManager, "")
                    super.dismiss()
            }
            "privacy_screen" -> {
                privacyPolicyScreenCallback!!.onAccepted()
                super.dismiss()
            }
            else -> {
                // Reached by every callingMethod not matched above, and the only branch that uses
                // customSignUpURL and cnURL.
                IAMOAuth2SDKImpl.getInstance(requireContext()).internalPresentSignUpScreen(requireContext(),tokenCallback,customSignUpURL,params, cnURL)
                super.dismiss()
            }
        }
    }


    /**
     * Dismissing here means leaving the screen closes the sheet without calling either accept or
     * reject handling.
     */
    override fun onPause() {
        super.onPause()
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun onResume() {
        super.onResume()
        // The dialog window exists by onResume. It is made full width with its height following
        // the content, and its background is cleared so only the layout's own background shows.
        val params:WindowManager.LayoutParams = dialog!!.window!!.attributes
        params.width= WindowManager.LayoutParams.MATCH_PARENT
        params.height= WindowManager.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.attributes= params as android.view.WindowManager.LayoutParams
        dialog!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    companion object{
        /**
         * These factories assign fields directly on the instance rather than through the Bundle,
         * so the values are held only in memory.
         */
        fun getInstance(context: Context?, tokenCallback: IAMTokenCallback?,params : Map<String,String>?,callingMethod:String): PrivacyPolicyBottomSheet {
            val bundle = Bundle()
            val fragment = PrivacyPolicyBottomSheet()
            fragment.tokenCallback = tokenCallback
            fragment.arguments = bundle
            fragment.callingMethod = callingMethod
            fragment.params = params
            return fragment
        }

        /**
         * Unlike the other factories, it also puts params into the arguments Bundle under
         * "params". Nothing in this class reads that entry back.
         */
        fun newInstance(activity: Activity?,tokenCallback: IAMTokenCallback?,params : HashMap<String,String>?,callingMethod:String): PrivacyPolicyBottomSheet {
            val bundle = Bundle()
            bundle.putSerializable("params", params)
            val fragment = PrivacyPolicyBottomSheet()
            fragment.params = params
            fragment.tokenCallback = tokenCallback
            fragment.arguments = bundle
            fragment.callingMethod = callingMethod
            return fragment
        }

        /**
         * The defaults let sign-up callers pass only the values they have. customSignUpURL and
         * cnURL are used only by the fallback branch of onAcceptClicked.
         */
        fun getInstance(context: Context, tokenCallback: IAMTokenCallback?,customSignUpURL:String ?  = null, params : Map<String,String>? = null, cnURL: String?=null,callingMethod:String): PrivacyPolicyBottomSheet {
            val bundle = Bundle()
            val fragment = PrivacyPolicyBottomSheet()
            fragment.tokenCallback = tokenCallback
            fragment.arguments = bundle
            fragment.callingMethod = callingMethod
            fragment.params = params
            fragment.customSignUpURL = customSignUpURL
            fragment.cnURL=cnURL
            return fragment
        }

        /**
         * wechatAppId is read only by the "wechat_login_screen" branch. params stays null here.
         */
        fun getInstance(context: Context, tokenCallback: IAMTokenCallback?,callingMethod:String, wechatAppId: String?): PrivacyPolicyBottomSheet {
            val bundle = Bundle()
            val fragment = PrivacyPolicyBottomSheet()
            fragment.tokenCallback = tokenCallback
            fragment.arguments = bundle
            fragment.callingMethod = callingMethod
            fragment.wechatAppId = wechatAppId
            return fragment
        }

        /**
         * This factory sets no arguments Bundle and no token callback. Acceptance is reported only
         * through the screen callback.
         */
        fun getInstance(_privacyPolicyScreenCallback: PrivacyPolicyScreenCallback): PrivacyPolicyBottomSheet {
        val fragment = PrivacyPolicyBottomSheet()
            fragment.privacyPolicyScreenCallback = _privacyPolicyScreenCallback
            fragment.callingMethod = "privacy_screen"
        return fragment
    }
    }

    /**
     * Inner so that it can reach the fragment's loader and checkBox fields.
     */
    inner class CustomWebViewClient : WebViewClient(){
        override fun onPageFinished(view: WebView?, url: String?) {
            loader.visibility=View.INVISIBLE
            view?.visibility = View.VISIBLE
            checkBox.isEnabled=true
            super.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // The page stays hidden while the progress bar shows, so a half-loaded policy is never
            // visible.
            view?.visibility = View.INVISIBLE
            loader.visibility=View.VISIBLE
            super.onPageStarted(view, url, favicon)
        }

        // Mail links go to an external app, everything else stays in this WebView
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            // A mail link is handed to an external app through ACTION_VIEW. If that launch throws,
            // for example because no app handles it, the exception is logged and the sheet stays
            // open.
            if (url.startsWith("mailto:")) {
                try{
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                }
                catch (e:Exception)
                {
                    LogUtil.sendLogs(e,context)
                }

            } else
                view.loadUrl(url)
            // Returning true stops the WebView from loading the request itself. Other links were
            // already loaded explicitly above, which fires onPageStarted again and hides the page
            // until it finishes.
            return true
        }
    }

}
