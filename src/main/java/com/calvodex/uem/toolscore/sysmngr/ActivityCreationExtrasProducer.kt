/*
 * Returns a lazy lambda giving the supplied producer's extras, else the attached activity's
 * default ViewModel creation extras.
 */
package com.calvodex.uem.toolscore.sysmngr

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

private fun Fragment.activityCreationExtrasProducer(extrasProducer: (() -> CreationExtras)?): () -> CreationExtras = { extrasProducer?.invoke() ?: requireActivity().defaultViewModelCreationExtras }
