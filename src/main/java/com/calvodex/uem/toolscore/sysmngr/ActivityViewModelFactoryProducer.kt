/*
 * Returns a lambda that, when invoked, fetches the attached activity's default ViewModel factory.
 */
package com.calvodex.uem.toolscore.sysmngr

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private fun Fragment.activityViewModelFactoryProducer(): () -> ViewModelProvider.Factory = { requireActivity().defaultViewModelProviderFactory }
