/*
 * Builds ConfigDetailsViewModel instances from the given application, view name and config id, so
 * that a ViewModelProvider can create a ViewModel that needs constructor arguments.
 */
package com.calvodex.desktopcentral.ui.config.details

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ConfigDetailsViewModelFactory(
    private val application: Application, val ecViewName: String, private val configId: String
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype of ConfigDetailsViewModel; any
        // other class reaches the exception below.
        if (modelClass.isAssignableFrom(ConfigDetailsViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST") return ConfigDetailsViewModel(
                application,
                ecViewName,
                configId
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
