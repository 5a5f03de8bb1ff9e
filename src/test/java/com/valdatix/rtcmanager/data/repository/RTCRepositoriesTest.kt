package com.valdatix.rtcmanager.data.repository

import android.app.Application
import com.valdatix.rtcmanager.data.remote.ConnectionData
import com.valdatix.rtcmanager.data.remote.SendMessageStyleDto
import com.valdatix.rtcmanager.data.remote.WebSocketSendMessageDto
import com.valdatix.rtcmanager.data.remote.websocket.ChatWebSocketClient
import com.valdatix.rtcmanager.data.remote.websocket.OkHttpWebSocketClient
import com.valdatix.rtcmanager.data.remote.websocket.WebSocketStatus
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.StandInServer

/** Chat and call signalling over the stand-in's wss gateway, with the data of a chat initiation. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RTCRepositoriesTest {
    private lateinit var server: StandInServer
    private lateinit var data: ConnectionData

    @Before
    fun start() {
        // The clients trust what the platform trusts: here, the stand-in's self-signed certificate.
        System.setProperty("javax.net.ssl.trustStore", StandInServer.trustStore().toString())
        System.setProperty("javax.net.ssl.trustStorePassword", "standin")
        server = StandInServer.start(0)
        val http = URL(server.url() + "/dcapi/tools/computers/301/chat").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        data = Json { ignoreUnknownKeys = true }.decodeFromString(ConnectionData.serializer(), http.inputStream.reader().readText())
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("javax.net.ssl.trustStore")
        System.clearProperty("javax.net.ssl.trustStorePassword")
    }

    @Test
    fun chatMessageIsSentAndTheUsersReplyArrives() = runBlocking {
        val repo = TeamChatRepositoryImpl(ChatWebSocketClient(), server.host())
        assertFalse(repo.sendMessage(WebSocketSendMessageDto("too early", SendMessageStyleDto())))
        val reply = async(start = CoroutineStart.UNDISPATCHED) {
            repo.observeMessages().first { it.messageProperty?.senderName == data.chatJoinedName && it.messageProperty?.messageType == "TEXT" }
        }
        repo.connectChat(data)
        withTimeout(10_000) { repo.observeConnectionStatus().first { it == WebSocketStatus.Connected } }
        assertTrue(repo.sendMessage(WebSocketSendMessageDto("hello", SendMessageStyleDto(bold = true))))
        val message = withTimeout(10_000) { reply.await() }
        assertEquals("hello", message.rawMessage)
        assertTrue(message.messageStyle!!.isBold)
        repo.disconnectChat()
        assertEquals(WebSocketStatus.Closed(1000, null), repo.observeConnectionStatus().first())
    }

    @Test
    fun callSignallingReachesTheStandIn() = runBlocking {
        val repo = VoiceCallRepositoryImpl(OkHttpWebSocketClient("https://${server.host()}:${data.gatewayPort}"))
        val messages = async(start = CoroutineStart.UNDISPATCHED) { repo.observeSignallingMessages().take(3).toList() }
        repo.connectSignalling(data.copy(chatType = "2"), server.host())
        withTimeout(10_000) { repo.observeConnectionStatus().first { it == WebSocketStatus.Connected } }
        assertTrue(repo.sendSignallingMessage("""{"gwSignal":{"event":"AUDIO_MUTED"}}"""))
        val received = withTimeout(10_000) { messages.await() }
        assertTrue(received[0].contains("GW_SUCCESS"))
        assertEquals("""{"gwSignal":{"event":"AUDIO_MUTED"}}""", received[2])
        repo.disconnectSignalling()
    }
}
