/*
 * A bottom sheet meant to be made through newInstance, whose argument Bundle carries the title,
 * the option titles and the checked title. onCreateView reads these back and inflates one radio
 * button per title. The selection callback is kept only in a field, not in the Bundle. A sheet the
 * system recreates therefore reports no pick until setSelectedItemCallback is called again.
 */
package com.calvodex.uem.uisdk.switcher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.calvodex.uem.uisdk.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet listing the views a screen can switch between, with the current one checked.
 * Picking one reports its title and closes the sheet.
 */
class CommonBottomViewSwitcher : BottomSheetDialogFragment() {

    private var onSelected: ((String) -> Unit)? = null

    fun setSelectedItemCallback(callback: (String) -> Unit) {
        onSelected = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.common_bottom_view_switcher, container, false)
        // requireArguments throws when the sheet was given no arguments, as happens if it was not
        // built through newInstance.
        val args = requireArguments()
        view.findViewById<TextView>(R.id.switcherTitle).text = args.getString(ARG_TITLE)
        val selected = args.getString(ARG_SELECTED)
        val group = view.findViewById<RadioGroup>(R.id.switcherOptions)
        // A missing list is treated as empty, which gives a sheet with its title and no options.
        args.getStringArrayList(ARG_ITEMS).orEmpty().forEach { title ->
            val option = inflater.inflate(R.layout.common_bottom_view_switcher_item, group, false) as RadioButton
            // RadioGroup.check works by id, so every button needs its own id. A generated id also
            // cannot clash with the ids in the layout.
            option.id = View.generateViewId()
            option.text = title
            group.addView(option)
            // Checked only after addView, because check finds the button by id among the group's
            // children. If titles repeat, the last match stays checked; if none matches, nothing
            // is checked.
            if (title == selected) group.check(option.id)
            option.setOnClickListener {
                onSelected?.invoke(title)
                // dismissAllowingStateLoss still closes the sheet when the tap comes after the
                // host saved its state, a point where dismiss would throw.
                dismissAllowingStateLoss()
            }
        }
        return view
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_ITEMS = "items"
        private const val ARG_SELECTED = "selected"

        fun newInstance(title: String, items: List<String>, selectedItem: String) =
            CommonBottomViewSwitcher().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    // putStringArrayList takes an ArrayList, so the items are copied into one.
                    putStringArrayList(ARG_ITEMS, ArrayList(items))
                    putString(ARG_SELECTED, selectedItem)
                }
            }
    }
}
