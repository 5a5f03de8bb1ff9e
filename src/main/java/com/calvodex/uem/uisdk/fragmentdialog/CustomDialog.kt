/*
 * A dialog fragment that takes its texts, icon, extra views and button listeners from a Builder
 * copy handed over in build(), and fills the inflated layout in onCreateView. Each element is
 * hidden when its value is null or empty. After the positive tap the caller drives the dialog.
 * showStatus swaps the extra views, buttons and message for a status area, and clearStatus brings
 * them back. The configuration lives only in memory, so a dialog the system recreates has none and
 * closes itself.
 */
package com.calvodex.uem.uisdk.fragmentdialog

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.calvodex.uem.uisdk.R
import com.calvodex.uem.uisdk.actionslist.ActionStatus
import com.google.android.material.button.MaterialButton

/**
 * The confirmation dialog of the actions: icon, title, message, an optional extra view and two
 * buttons. The positive button only runs its listener, so the caller decides when to close;
 * showStatus then replaces the content by a spinner or a result.
 */
class CustomDialog : DialogFragment() {

    /** The dialog's content view; set once the dialog is shown. */
    lateinit var rootView: View
        /**
         * Assigned in onCreateView. The setter is private, so callers may read the view but not
         * replace it.
         */
        private set

    /**
     * Set only by Builder.build on a fresh instance. A fragment the system restores has it null,
     * since it is not kept in arguments.
     */
    private var builder: Builder? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated before the null check, so onCreateView always returns a view, even for a dialog
        // that is about to close.
        rootView = inflater.inflate(R.layout.custom_dialog, container, false)
        val config = builder
        // A dialog the system recreates has lost its listeners, so it closes at once.
        if (config == null) {
            dismissAllowingStateLoss()
            return rootView
        }
        dialog?.window?.setBackgroundDrawableResource(R.drawable.rounded_corner)

        rootView.findViewById<TextView>(R.id.dialogTitle).apply {
            text = config.title
            visibility = if (config.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        rootView.findViewById<TextView>(R.id.dialogMessage).apply {
            text = config.message
            visibility = if (config.message.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        rootView.findViewById<ImageView>(R.id.dialogIcon).apply {
            setImageDrawable(config.icon)
            visibility = if (config.icon == null) View.GONE else View.VISIBLE
        }
        // Views are added in list order, one under another, into the extra-view container.
        config.additionalViews.forEach { extra ->
            (extra.parent as? ViewGroup)?.removeView(extra)
            rootView.findViewById<LinearLayout>(R.id.additionalViewContainer).addView(extra)
        }
        rootView.findViewById<MaterialButton>(R.id.dialogNegativeBtn).apply {
            text = config.negativeText
            // Without negative text the button is hidden, and its listener can never run.
            visibility = if (config.negativeText == null) View.GONE else View.VISIBLE
            setOnClickListener {
                config.negativeListener?.invoke()
                // The listener runs first, while the dialog is still showing, and then the dialog
                // always closes.
                dismissAllowingStateLoss()
            }
        }
        rootView.findViewById<MaterialButton>(R.id.dialogPositiveBtn).apply {
            text = config.positiveText
            visibility = if (config.positiveText == null) View.GONE else View.VISIBLE
            // positiveBg is a colour resource id, resolved against the button's context. When it
            // is unset, the layout's own tint stays.
            config.positiveBg?.let {
                backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, it))
            }
            // There is no dismiss here. The listener decides whether to call showStatus or close
            // the dialog.
            setOnClickListener { config.positiveListener?.invoke() }
        }
        return rootView
    }

    override fun onStart() {
        super.onStart()
        // 90 percent of the screen width, so the buttons and the message have room on phones.
        val width = (resources.displayMetrics.widthPixels * 0.9f).toInt()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * LOADING shows a spinner with text (or "Loading"); SUCCESS and FAILED show their icon with
     * text, or their default text. The buttons and the extra view are hidden meanwhile.
     */
    fun showStatus(status: ActionStatus, text: String? = null) {
        // Calls made before onCreateView are ignored rather than failing on the uninitialised
        // view.
        if (!::rootView.isInitialized) return
        setContentVisible(false)
        rootView.findViewById<View>(R.id.statusContainer).visibility = View.VISIBLE
        val progress = rootView.findViewById<ProgressBar>(R.id.statusProgress)
        val image = rootView.findViewById<ImageView>(R.id.imgStatus)
        val label = rootView.findViewById<TextView>(R.id.txtStatus)
        progress.visibility = if (status == ActionStatus.LOADING) View.VISIBLE else View.GONE
        // Only SUCCESS or FAILED with an image set show the icon. LOADING relies on the spinner.
        image.visibility = if (status.img == null) View.GONE else View.VISIBLE
        status.img?.let { image.setImageResource(it) }
        // The text comes from the given text first, then the status's own string, then the common
        // loading string when the status has none.
        label.text = text ?: getString(status.text ?: R.string.ui_sdk_common_loading)
        label.setTextColor(
            ContextCompat.getColor(
                requireContext(), when (status) {
                    ActionStatus.SUCCESS -> R.color.action_success_text
                    ActionStatus.FAILED -> R.color.action_failed
                    ActionStatus.LOADING -> R.color.text_primary
                }
            )
        )
        // While loading, back presses and outside taps cannot close the dialog. SUCCESS and FAILED
        // allow them again.
        isCancelable = status != ActionStatus.LOADING
    }

    /** Brings back the content and buttons after showStatus. */
    fun clearStatus() {
        if (!::rootView.isInitialized) return
        rootView.findViewById<View>(R.id.statusContainer).visibility = View.GONE
        setContentVisible(true)
        // Cancelable is restored to true whatever it was before showStatus.
        isCancelable = true
    }

    /**
     * The callers close the dialog a moment after its result, when a screen they opened (such as a
     * remote session's viewer) may already cover the app and its state is saved.
     */
    override fun dismiss() = dismissAllowingStateLoss()

    /**
     * Shared by showStatus and clearStatus. The title and icon are never touched. On restore the
     * message returns only if it has text, as in onCreateView.
     */
    private fun setContentVisible(visible: Boolean) {
        val state = if (visible) View.VISIBLE else View.GONE
        rootView.findViewById<View>(R.id.additionalViewContainer).visibility = state
        rootView.findViewById<View>(R.id.dialogButtons).visibility = state
        val message = rootView.findViewById<TextView>(R.id.dialogMessage)
        message.visibility = if (visible && !message.text.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Each build() makes a new dialog from the values set so far, so a listener can capture a
     * dialog built earlier and the final build is the one shown.
     */
    class Builder {
        /**
         * Read by CustomDialog.onCreateView from the copy made in build. Null texts hide their
         * views.
         */
        internal var title: String? = null
        internal var message: CharSequence? = null
        internal var icon: Drawable? = null
        /**
         * Each setter assigns a new list rather than changing the old one, so a dialog built
         * earlier keeps the views it had.
         */
        internal var additionalViews: List<View> = emptyList()
        internal var positiveText: String? = null
        internal var positiveListener: (() -> Unit)? = null
        /**
         * A colour resource id, not a colour value.
         */
        internal var positiveBg: Int? = null
        internal var negativeText: String? = null
        internal var negativeListener: (() -> Unit)? = null

        fun setTitle(title: String?) = apply { this.title = title }

        fun setMessage(message: CharSequence?) = apply { this.message = message }

        fun setIcon(icon: Drawable?) = apply { this.icon = icon }

        /** Shows view, alone, between the message and the buttons. */
        fun setAdditionalLayoutView(view: View?) = apply { additionalViews = listOfNotNull(view) }

        /** Adds view under the extra views set so far. */
        fun addAdditionalViews(view: View) = apply { additionalViews = additionalViews + view }

        /**
         * The listener may be null. The button still shows, and a tap then does nothing.
         */
        fun setPositiveButton(text: String, listener: (() -> Unit)?) = apply {
            positiveText = text
            positiveListener = listener
        }

        /** The negative button always closes the dialog, after its listener if one is set. */
        fun setNegativeButton(text: String, listener: (() -> Unit)?) = apply {
            negativeText = text
            negativeListener = listener
        }

        /** Relabels the positive button, keeping its listener. */
        fun setPositiveButtonTxt(text: String) = apply { positiveText = text }

        /** colorRes tints the positive button, e.g. red for destructive actions. */
        fun setPositiveButtonBg(colorRes: Int) = apply { positiveBg = colorRes }

        /**
         * Passing a copy detaches the dialog from later setter calls on this builder.
         */
        fun build(): CustomDialog = CustomDialog().also { it.builder = copy() }

        /**
         * A shallow copy: the views, listeners and icon are the same objects the builder holds.
         */
        private fun copy() = Builder().also {
            it.title = title
            it.message = message
            it.icon = icon
            it.additionalViews = additionalViews
            it.positiveText = positiveText
            it.positiveListener = positiveListener
            it.positiveBg = positiveBg
            it.negativeText = negativeText
            it.negativeListener = negativeListener
        }
    }
}
