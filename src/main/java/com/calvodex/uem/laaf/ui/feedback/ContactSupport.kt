/*
 * Wires two actions on one page. A tap on the shown address opens a mail app addressed to it. Send
 * passes the trimmed message, with the signed-in user's email, to the feedback SDK. Nothing is
 * kept between taps, and the field is cleared after each send.
 */
package com.calvodex.uem.laaf.ui.feedback

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.calvodex.uem.laaf.R
import com.calvodex.uem.laaf.core.vault.DataVault
import com.zoho.apptics.feedback.AppticsFeedback

/**
 * Contact support: a message to the support team, sent with the signed-in user's email for the
 * reply, or a mail to the support address.
 */
class ContactSupport : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.laaf_fragment_contact_support, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val mail = view.findViewById<TextView>(R.id.contactSupportMail)
        mail.setOnClickListener {
            try {
                // The address is the view's own text, so the layout decides where the mail goes;
                // ACTION_SENDTO with a mailto URI lets only mail apps answer.
                startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mail.text)))
            } catch (e: ActivityNotFoundException) {
                // When no app can take the mail, a short toast shows instead of a crash.
                Toast.makeText(requireContext(), R.string.laaf_contact_support_no_mail_app, Toast.LENGTH_SHORT).show()
            }
        }
        val message = view.findViewById<EditText>(R.id.contactSupportMessage)
        view.findViewById<Button>(R.id.contactSupportSend).setOnClickListener {
            val text = message.text.toString().trim()
            // A blank or whitespace-only message is refused with an error on the field, and
            // nothing is sent.
            if (text.isEmpty()) {
                message.error = getString(R.string.feedbackkit_empty_message)
                return@setOnClickListener
            }
            // With nobody signed in the email is empty, and the text is sent anyway.
            AppticsFeedback.sendFeedback(text, DataVault.getUserEmail(requireContext()).orEmpty())
            message.text = null
            Toast.makeText(requireContext(), R.string.dc_mobileapp_contactus_feedback_thanks, Toast.LENGTH_SHORT).show()
        }
    }
}
