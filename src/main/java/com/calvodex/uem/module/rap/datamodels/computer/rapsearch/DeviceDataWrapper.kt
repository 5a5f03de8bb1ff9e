/*
 * Decodes one computer's viewer state; when computerData or isViewerAlive is missing, they decode
 * as null or false.
 */
package com.calvodex.uem.module.rap.datamodels.computer.rapsearch

import kotlinx.serialization.Serializable

/**
 * A computer's remote session data as a list hands it to the details screen: whether a viewer of
 * its session is still open.
 */
@Serializable
data class DeviceDataWrapper(val computerData: ComputerData? = null) {
    @Serializable
    data class ComputerData(val isViewerAlive: Boolean = false)
}
