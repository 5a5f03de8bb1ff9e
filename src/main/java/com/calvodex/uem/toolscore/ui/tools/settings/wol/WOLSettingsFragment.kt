/*
 * Declares a WOL settings Fragment with no members, relying on Fragment's defaults.
 */
package com.calvodex.uem.toolscore.ui.tools.settings.wol

import androidx.fragment.app.Fragment

class WOLSettingsFragment : Fragment()
