/*
 * Models screen state as loading, success with data, or error.
 */
package com.calvodex.uem.mdmcore.ui.state

sealed class UiState<out T> {
    data object Loading : UiState<Nothing>()
    data class Success<out T>(val data: T) : UiState<T>()
    data class Error(val message: String?) : UiState<Nothing>()
}
