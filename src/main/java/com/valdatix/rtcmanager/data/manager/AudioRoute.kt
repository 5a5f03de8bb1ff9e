/*
 * The closed set of output routes that AudioSessionManager reports and accepts.
 */
package com.valdatix.rtcmanager.data.manager

sealed class AudioRoute {
    data object Earpiece : AudioRoute()
    data object Speaker : AudioRoute()
    data object Bluetooth : AudioRoute()
    data object WiredHeadset : AudioRoute()
}
