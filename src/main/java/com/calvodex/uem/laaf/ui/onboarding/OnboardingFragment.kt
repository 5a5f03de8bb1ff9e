/*
 * Builds the first sign-in page: the onboarding slides and the three ways in. The slides and their
 * visibility come from LoginFlow.preLoginInfo. The on-premise button hands over to the server
 * settings page in the host UserEntryActivity. The demo and cloud buttons run LoginFlow's
 * coroutine sign-ins on the view's lifecycle scope. Both sign-ins report success to the host
 * through onSignedIn, and a failure is shown in the same onboardingError line.
 */
package com.calvodex.uem.laaf.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.calvodex.uem.framework.log.LogMaster
import com.calvodex.uem.laaf.R
import com.calvodex.uem.laaf.login.LoginFlow
import com.calvodex.uem.laaf.ui.UserEntryActivity
import com.calvodex.uem.laaf.ui.onboarding.model.OnboardingItem
import com.calvodex.uem.laaf.ui.serversettings.ServerSettingsFragment
import com.calvodex.uem.laaf.util.ui.errorMessage
import com.zoho.accounts.zohoaccounts.IAMErrorCodes
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.accounts.zohoaccounts.IAMToken
import com.zoho.accounts.zohoaccounts.IAMTokenCallback

import kotlinx.coroutines.launch

/**
 * The first page: the app's onboarding slides, then the choice of a cloud account, an
 * on-premise server or the demo.
 */
class OnboardingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.laaf_fragment_onboarding, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // preLoginInfo may be null; the pager is then hidden and its adapter gets an empty list.
        val preLoginInfo = LoginFlow.preLoginInfo
        view.findViewById<ViewPager2>(R.id.onboardingPager).apply {
            // Comparing with true means both null and false hide the slides.
            isVisible = preLoginInfo?.showOnboardingSlider == true
            adapter = SlideAdapter(preLoginInfo?.onBoardItemList.orEmpty())
        }
        // This handler casts activity to UserEntryActivity directly, so the fragment is expected
        // to live in that activity.
        view.findViewById<View>(R.id.onPremiseSignIn).setOnClickListener {
            (activity as UserEntryActivity).showPage(ServerSettingsFragment())
        }
        view.findViewById<View>(R.id.cloudSignIn).setOnClickListener { signInToCloud(view) }
        view.findViewById<View>(R.id.demoSignIn).setOnClickListener { signInToDemo(view) }
    }

    /** The demo server shows sample data; the root screen opens on it as a demo session. */
    private fun signInToDemo(view: View) {
        val errorText = view.findViewById<TextView>(R.id.onboardingError)
        // The previous attempt's error is hidden at the start of each new attempt.
        errorText.isVisible = false
        // The view's lifecycle scope ties the coroutine to this view, so the sign-in is cancelled
        // if the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            LoginFlow.signInToDemoServer({
                (activity as? UserEntryActivity)?.onSignedIn()
            }, { errorModel ->
                errorText.text = requireContext().errorMessage(errorModel)
                errorText.isVisible = true
            })
        }
    }

    /** The cloud account comes from the sign-in SDK; its server is the product's cloud server. */
    private fun signInToCloud(view: View) {
        val errorText = view.findViewById<TextView>(R.id.onboardingError)
        errorText.isVisible = false
        // The SDK's account chooser answers through this callback. Only a completed fetch goes on
        // to the server sign-in.
        IAMOAuth2SDK.getInstance(requireContext()).presentAccountChooser(requireActivity(), object : IAMTokenCallback() {
            override fun onTokenFetchInitiated() {}

            override fun onTokenFetchComplete(iamToken: IAMToken) {
                // Without a current user the email is an empty string, and it is still passed on
                // to the sign-in.
                val email = IAMOAuth2SDK.getInstance(requireContext()).currentUser?.email.orEmpty()
                // useCloudServer runs before signInToCloudServer, so the sign-in follows whatever
                // server state it leaves in LoginFlow.
                LoginFlow.useCloudServer()
                viewLifecycleOwner.lifecycleScope.launch {
                    LoginFlow.signInToCloudServer(iamToken.token, email, {
                        (activity as? UserEntryActivity)?.onSignedIn()
                    }, { errorModel ->
                        errorText.text = requireContext().errorMessage(errorModel)
                        errorText.isVisible = true
                    })
                }
            }

            override fun onTokenFetchFailed(errorCode: IAMErrorCodes) {
                // A cancelled or failed account choice is only logged, and the error line stays
                // hidden.
                LogMaster.info("OnboardingFragment", "Cloud sign-in ended: " + errorCode.description)
            }
        })
    }

    /**
     * Gives one pager page per OnboardingItem, in list order.
     */
    private class SlideAdapter(private val items: List<OnboardingItem>) : RecyclerView.Adapter<SlideAdapter.SlideHolder>() {

        class SlideHolder(view: View) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            SlideHolder(LayoutInflater.from(parent.context).inflate(R.layout.laaf_item_onboarding, parent, false))

        override fun onBindViewHolder(holder: SlideHolder, position: Int) {
            val item = items[position]
            /**
             * icon is a drawable resource id.
             */
            holder.itemView.findViewById<ImageView>(R.id.onboardingIcon).setImageResource(item.icon)
            holder.itemView.findViewById<TextView>(R.id.onboardingTitle).apply {
                text = item.title
                // A null title hides its line, so a slide can be an icon and content only.
                isVisible = item.title != null
            }
            holder.itemView.findViewById<TextView>(R.id.onboardingContent).text = item.content
        }

        override fun getItemCount() = items.size
    }
}
