package com.valdatix.rtcmanager.ui

import com.valdatix.rtcmanager.data.manager.AudioSessionManager
import com.valdatix.rtcmanager.data.manager.ProximitySensorManager
import com.valdatix.rtcmanager.data.manager.WebRTCManager
import com.valdatix.rtcmanager.data.remote.ConnectionData
import com.valdatix.rtcmanager.data.repository.VoiceCallRepositoryImpl

/** Shared service objects of a call. */
internal class SharedCallDeps(
    val connectionData: ConnectionData,
    val serverHost: String,
    val repository: VoiceCallRepositoryImpl,
    val webRTCManager: WebRTCManager,
    val audioManager: AudioSessionManager,
    val proximityMgr: ProximitySensorManager,
    val callViewModel: CallViewModel,
)
