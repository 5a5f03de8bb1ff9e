/*
 * Returns a lambda yielding the attached activity's ViewModelStore, scoping ViewModels to the
 * activity.
 */
package com.calvodex.uem.toolscore.sysmngr

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private fun Fragment.activityViewModelStoreProducer(): () -> ViewModelStore = { requireActivity().viewModelStore }
