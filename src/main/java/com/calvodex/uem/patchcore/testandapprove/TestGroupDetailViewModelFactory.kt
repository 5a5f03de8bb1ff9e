/*
 * Builds TestGroupDetailViewModel with the collection ID it needs, since the default factory
 * cannot pass that argument. Any other ViewModel class asked for throws IllegalArgumentException.
 */
package com.calvodex.uem.patchcore.testandapprove

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TestGroupDetailViewModelFactory(
    private val application: Application,
    private val collectionID: String
) : ViewModelProvider.AndroidViewModelFactory(application) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(TestGroupDetailViewModel::class.java)) {
            return TestGroupDetailViewModel(application, collectionID) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
