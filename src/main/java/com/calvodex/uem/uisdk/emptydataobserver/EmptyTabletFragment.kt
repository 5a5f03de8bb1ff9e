/*
 * Inflates fragment_empty_tablet and fills its text from a navigation argument when one was
 * passed, otherwise from a fixed string. It keeps no state beyond the view it returns.
 */
package com.calvodex.uem.uisdk.emptydataobserver

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calvodex.uem.uisdk.R

/**
 * The detail pane of the tablet split view while nothing is selected: a picture and the string
 * named by the descriptionFragment argument.
 */
class EmptyTabletFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_empty_tablet, container, false)
        // The graph's start destination may be opened without the argument; the common text is
        // shown then.
        val textRes = arguments?.takeIf { it.containsKey("descriptionFragment") }
            ?.let { EmptyTabletFragmentArgs.fromBundle(it).descriptionFragment }
            ?: R.string.empty_tablet_fragment_text
        // setText with an Int treats textRes as a string resource id, so the argument must name a
        // string.
        view.findViewById<TextView>(R.id.emptyTabletText).setText(textRes)
        return view
    }
}
