/*
 * Dialog that reads its feedback type from its arguments to pick a title. On send, it runs the log
 * provider and passes the text, server context and identity from FeedbackKit to AppticsFeedback.
 * Build it through newInstance so the arguments exist, since requireArguments throws otherwise.
 */
package com.calvodex.uem.feedbackkit.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.calvodex.uem.feedbackkit.FeedbackKit
import com.calvodex.uem.feedbackkit.ui.session.SessionFeedbackType
import com.calvodex.desktopcentral.R
import com.zoho.apptics.feedback.AppticsFeedback

/**
 * The feedback screen: the user's text goes out with the server it concerns, the user's email
 * (when it may be shared) and the app's log.
 */
class FeedbackDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.feedbackkit_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stored as an ordinal, so reordering FeedbackType changes which title a recreated dialog
        // shows.
        val type = FeedbackType.entries[requireArguments().getInt(ARG_TYPE)]
        // -1 means no session type; getOrNull turns it, or any unknown ordinal, into null, and
        // then the type's title is used.
        val sessionType = SessionFeedbackType.entries.getOrNull(requireArguments().getInt(ARG_SESSION_TYPE, -1))
        view.findViewById<TextView>(R.id.feedbackTitle).setText(sessionType?.titleRes ?: type.titleRes)
        val message = view.findViewById<EditText>(R.id.feedbackMessage)
        view.findViewById<Button>(R.id.feedbackCancel).setOnClickListener { dismiss() }
        view.findViewById<Button>(R.id.feedbackSend).setOnClickListener {
            val text = message.text.toString().trim()
            // Whitespace-only text trims to empty, shows an error and keeps the dialog open.
            if (text.isEmpty()) {
                message.error = getString(R.string.feedbackkit_empty_message)
                return@setOnClickListener
            }
            FeedbackKit.attachLogsProvider()
            // The body is the text, a blank line, then the server context; the identity is read on
            // first use and then cached.
            AppticsFeedback.sendFeedback("$text\n\n${FeedbackKit.serverContextProvider()}", FeedbackKit.identity())
            Toast.makeText(requireContext(), R.string.dc_mobileapp_contactus_feedback_thanks, Toast.LENGTH_SHORT).show()
            dismiss()
        }
    }

    companion object {
        const val TAG = "feedback_sheet"
        private const val ARG_TYPE = "feedback_type"
        private const val ARG_SESSION_TYPE = "session_feedback_type"

        fun newInstance(feedbackType: FeedbackType, sessionFeedbackType: SessionFeedbackType? = null) = FeedbackDialogFragment().apply {
            // A missing session type is stored as -1, which onViewCreated reads as none.
            arguments = bundleOf(ARG_TYPE to feedbackType.ordinal, ARG_SESSION_TYPE to (sessionFeedbackType?.ordinal ?: -1))
        }
    }
}
