/*
 * Robolectric tests of real-time chat and call signalling against a StandInServer that start()
 * launches before each test and stop() shuts down after it. start() posts a chat initiation for
 * computer 301 as alice and keeps the JSON answer, with serverHost set to the server's host, in
 * connectionJson. The first test passes that JSON through navigation into RTCContainerFragment and
 * drives the chat UI. The second decodes it into ConnectionData and drives VoiceCallRepositoryImpl
 * directly. Both tests depend on start() having run first, because connectionJson is lateinit.
 */
package com.valdatix.rtcmanager.ui

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation.findNavController
import com.calvodex.desktopcentral.ECApplication
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.Start
import com.calvodex.desktopcentral.ui.devices.devices.DevicesFragmentDirections
import com.valdatix.rtcmanager.data.remote.ConnectionData
import com.valdatix.rtcmanager.data.remote.websocket.OkHttpWebSocketClient
import com.valdatix.rtcmanager.data.repository.VoiceCallRepositoryImpl
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer

/** Chat and call signalling over the stand-in's wss gateway, with the answer of a chat initiation. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RTCTest {
    /**
     * An empty rule launches no activity: the chat test starts its own through Start.signedIn, and
     * the rule is used only to find nodes and wait on them.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var server: StandInServer
    private lateinit var connectionJson: String

    @Before
    fun start() {
        // The clients trust what the platform trusts: here, the stand-in's self-signed certificate.
        System.setProperty("javax.net.ssl.trustStore", StandInServer.trustStore().toString())
        System.setProperty("javax.net.ssl.trustStorePassword", "standin")
        server = StandInServer.start(0)
        // The answer body is parsed as a JSON object, so setup fails with a JSONException if the
        // server answers with anything else.
        val http = URL(server.url() + "/dcapi/tools/computers/301/chat").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.outputStream.write("""{"loggedOnUser":"alice","chatType":"1"}""".toByteArray())
        // put adds serverHost, or overwrites it if the answer already has one, so the connection
        // data points back at this server's host.
        connectionJson = JSONObject(http.inputStream.reader().readText()).put("serverHost", server.host()).toString()
    }

    @After
    fun stop() {
        Start.close()
        server.stop()
        // System properties are JVM-wide, so both are cleared after the server stops; later tests
        // then do not inherit this trust store.
        System.clearProperty("javax.net.ssl.trustStore")
        System.clearProperty("javax.net.ssl.trustStorePassword")
    }

    @Test
    @Config(application = ECApplication::class)
    fun chatFromTheRootScreenShowsEachOfTheUsersReplies() {
        val root = Start.signedIn(server)
        // Robolectric records these permissions as granted on the application before the chat
        // screen opens, so checkSelfPermission reports them granted there.
        shadowOf(root.application).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT)
        // As a computer's actions sheet opens it with the server's chat answer.
        root.findNavController(R.id.nav_host_fragment_activity_main)
            .navigate(DevicesFragmentDirections.openRTCContainerFragment(connectionJson, "301", "alice", "chat", RTCContainerFragment.EXIT_MODE_EXIT_TO_HOST, "CHAT"))
        // Waits up to 10 s for a node whose text equals "Online" before typing; waitUntil throws
        // ComposeTimeoutException if none appears.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Online")).fetchSemanticsNodes().isNotEmpty() }
        for (text in listOf("hello there", "are you there")) {
            compose.onNode(hasSetTextAction()).performTextInput(text)
            compose.onNodeWithContentDescription("Send").performClick()
            // Both matchers must hold on the same node, whose texts include "alice" and the sent
            // text, so each reply is awaited before the next message is typed.
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("alice") and hasText(text)).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test
    fun callSignallingReachesTheStandIn() = runBlocking {
        // ignoreUnknownKeys keeps fields that ConnectionData does not declare from failing the
        // decode. copy changes only chatType, from the chat's "1" to "2", and keeps the rest of
        // the session from start().
        val data = Json { ignoreUnknownKeys = true }.decodeFromString(ConnectionData.serializer(), connectionJson).copy(chatType = "2")
        val repo = VoiceCallRepositoryImpl(OkHttpWebSocketClient("https://${server.host()}:${data.gatewayPort}"))
        // UNDISPATCHED runs the block on this thread up to its first suspension, so collection has
        // begun before connectSignalling below; take(2) completes the list after the first two
        // messages.
        val messages = async(start = CoroutineStart.UNDISPATCHED) { repo.observeSignallingMessages().take(2).toList() }
        repo.connectSignalling(data, server.host())
        val received = withTimeout(10_000) { messages.await() }
        // Order matters: the first message must contain GW_SUCCESS and the second
        // REMOTE_PEER_READY.
        assertTrue(received[0].contains("GW_SUCCESS") && received[1].contains("REMOTE_PEER_READY"))
        assertTrue(repo.sendSignallingMessage("""{"gwSignal":{"event":"AUDIO_MUTED"}}"""))
        // Polls every 50 ms until the server has recorded at least one signal; withTimeout fails
        // the test after 10 s.
        withTimeout(10_000) { while (server.callSignals().isEmpty()) delay(50) }
        // Exactly one signal must have arrived, with the same text that was sent.
        assertEquals(listOf("""{"gwSignal":{"event":"AUDIO_MUTED"}}"""), server.callSignals())
        repo.disconnectSignalling()
    }
}
