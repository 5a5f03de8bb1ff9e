/*
 * Drives the notification core end to end under Robolectric. Pushes go in through
 * NotificationService as RemoteMessages, the posted system notification is opened through its
 * saved content intent, and the list screen is checked through Compose semantics. Before each
 * test, the core's shared BuilderData and the database handle are reset, and the push service gets
 * its token before sign-in. Token calls are checked against the request log that StandInServer
 * keeps, and module routing is checked directly on NotificationCoreFragment.moduleOf.
 */
package com.calvodex.uem.notificationcore

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.navigation.findNavController
import com.calvodex.desktopcentral.ECRootActivity
import com.calvodex.desktopcentral.Start
import com.calvodex.desktopcentral.Start.idleUntil
import com.calvodex.desktopcentral.helper.laaf.LaaFHelper
import com.calvodex.uem.framework.notifications.NotificationService
import com.calvodex.uem.framework.notifications.database.NotificationDBAccessor
import com.calvodex.uem.framework.notifications.persistence.NotificationPersistenceHelper
import com.calvodex.uem.laaf.core.session.SessionManager
import com.calvodex.uem.notificationcore.builder.AvailableModules
import com.calvodex.uem.notificationcore.builder.BuilderData
import com.calvodex.uem.notificationcore.builder.ServerConfig
import com.calvodex.uem.notificationcore.ui.NotificationCoreFragment
import com.calvodex.uem.notificationcore.utils.NotificationCoreFCMUtils
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import standin.server.StandInServer

/**
 * The notification jobs under ECApplication: push messages handed to the manifest's push service,
 * the list reached from a tapped push (read flag, module navigation), and the device token
 * registered with the stand-in server at the root screen's start and removed at logout.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationJobsTest {
    /**
     * An empty compose rule is used because the Compose content lives in activities that the tests
     * open themselves, not in one that the rule launches.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var server: StandInServer
    private lateinit var app: Application
    private val configMessage = "Install 7-Zip: Status on deployed configuration"
    private val patchMessage = "Patch database sync completed"

    @Before
    fun start() {
        server = StandInServer.start(0)
        app = Start.application()
        // What the root screen handed to the notification core, and the store it opened, stay in
        // their objects from test to test (a new process starts without them).
        BuilderData.serverConfig = ServerConfig()
        BuilderData.localPersistenceHelper = null
        // Sets the accessor's private static database field to null through reflection, which
        // resets the store that the comment above describes.
        NotificationDBAccessor::class.java.getDeclaredField("database").apply { isAccessible = true }.set(null, null)
        // The push service hands the device its token at the app's first start, before sign-in.
        Robolectric.setupService(NotificationService::class.java).onNewToken("device-token-1")
    }

    @After
    fun stop() {
        Start.close()
        server.stop()
    }

    /**
     * Returns only after deviceRegistered is true, and it clears any earlier notifications first,
     * so each test starts with an empty list and a registered token.
     */
    private fun signedIn(): ECRootActivity = Start.signedIn(server).also {
        NotificationDBAccessor.clearNotifications()
        idleUntil { NotificationPersistenceHelper.deviceRegistered }
    }

    /**
     * Builds the message from a Bundle carrying an id, a title and a moduleId, and delivers it
     * through onMessageReceived on a service created the same way the manifest's would be.
     */
    private fun push(id: String, title: String, moduleId: String) =
        Robolectric.setupService(NotificationService::class.java).onMessageReceived(RemoteMessage(Bundle().apply {
            putString("google.message_id", id)
            putString("title", title)
            putString("moduleId", moduleId)
        }))

    /**
     * Returns null while the controller has no current destination; idleUntil simply keeps waiting
     * through that.
     */
    private fun destination(root: ECRootActivity) =
        root.findNavController(com.calvodex.desktopcentral.R.id.nav_host_fragment_activity_main).currentDestination?.id

    /** Waits for the root screen's navigation to reach [id], and for its screen change to end. */
    private fun reach(root: ECRootActivity, id: Int) {
        idleUntil { destination(root) == id }
        assertEquals(id, destination(root))
        // idleFor moves the looper clock forward a full second, so delayed main-thread tasks due
        // within that time also run, not only the tasks already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Taps the system notification of [title]: its deep link opens the root screen at the list. */
    private fun tapNotification(title: String): ECRootActivity {
        val manager = app.getSystemService(NotificationManager::class.java)
        // single() fails if no notification, or more than one, has this title, so a push posted
        // twice would fail the test here.
        val shown = shadowOf(manager).allNotifications.single { it.extras.getCharSequence(Notification.EXTRA_TITLE) == title }
        // The notification's PendingIntent is unwrapped to the Intent it saved, and that Intent is
        // opened directly through Start.open; the test then waits for the list destination.
        return (Start.open(shadowOf(shown.contentIntent).savedIntent) as ECRootActivity).also { reach(it, R.id.notificationFragment) }
    }

    /**
     * Runs the GetTextLayoutResult semantics action on the unmerged text node and checks the
     * laid-out font weight; an unread message is expected to be bold.
     */
    private fun isBold(text: String): Boolean {
        val layouts = mutableListOf<TextLayoutResult>()
        compose.onNodeWithText(text, useUnmergedTree = true).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        return layouts.single().layoutInput.style.fontWeight == FontWeight.Bold
    }

    @Test
    fun pushMessageShowsANotificationWhoseTapOpensTheList() {
        signedIn()
        push("m1", configMessage, "1")
        tapNotification(configMessage)
        compose.onNodeWithText(configMessage).assertExists()
    }

    @Test
    fun listMarksATappedMessageReadAndOpensItsModule() {
        signedIn()
        push("m1", configMessage, "1")
        push("m2", patchMessage, "12")
        // Opening the list through the patch message's notification must leave the configuration
        // message unread, so it is still bold.
        val root = tapNotification(patchMessage)
        assertTrue(isBold(configMessage))

        // Tapping the moduleId "1" message must open the configuration module and mark only that
        // message read.
        compose.onNodeWithText(configMessage).performClick()
        reach(root, com.calvodex.desktopcentral.R.id.navigation_config)
        root.onSupportNavigateUp()
        reach(root, R.id.notificationFragment)
        assertFalse(isBold(configMessage))
        assertTrue(isBold(patchMessage))
        // Sorting by messageId puts m1 before m2, so the list [true, false] means m1 is read and
        // m2 is still unread, even though m2's notification was the one tapped.
        assertEquals(listOf(true, false), NotificationDBAccessor.getNotifications().sortedBy { it.messageId }.map { it.isRead })

        compose.onNodeWithText("Clear all").performClick()
        compose.onNodeWithText("No notifications yet").assertExists()
        assertTrue(NotificationDBAccessor.getNotifications().isEmpty())
    }

    @Test
    fun tokenIsRegisteredAtRootStartAndUnregisteredAtLogout() {
        val root = signedIn()
        // Declared as a local function so that every call reads the server log afresh, keeping
        // only the notification token paths.
        fun tokenRequests() = server.actions().filter { it.path().startsWith("emsapi/notification/") }
        assertEquals(listOf("emsapi/notification/register"), tokenRequests().map { it.path() })
        SessionManager.logout(root, LaaFHelper.logoutListener(root))
        idleUntil { !SessionManager.isUserLoggedIn(app) }

        assertEquals(listOf("emsapi/notification/register", "emsapi/notification/unregister"), tokenRequests().map { it.path() })
        // Every token request must carry "device-token-1", the token handed to the service in
        // start() before sign-in.
        assertTrue(tokenRequests().all { it.body().contains("\"device_token\":\"device-token-1\"") })
    }

    @Test
    fun demoServerRegistersNoToken() {
        // No sign-in happens in this test, so registration is started directly, with a demo config
        // whose session always reports active.
        BuilderData.serverConfig = ServerConfig(isDemo = true, isSessionActive = { true })
        NotificationCoreFCMUtils.initialiseNotificationAndRegister(app)
        shadowOf(Looper.getMainLooper()).idle()
        // Since nothing else ran against the server, any notification path in its log could only
        // have come from the call above.
        assertTrue(server.actions().none { it.path().startsWith("emsapi/notification/") })
    }

    @Test
    fun messagesOpenTheModuleTheirIdAndKeysName() {
        // moduleOf takes the message's data map. Ids 4 and 8 choose a module by the id alone. With
        // id 3, the extra key decides: LicenseCount gives the managed license module and psw gives
        // the prohibited software module. Id 12 gives null.
        fun module(vararg data: Pair<String, String>) = NotificationCoreFragment.moduleOf(mapOf(*data))
        assertEquals(AvailableModules.VIEW_CONFIG_MODULE, module("moduleId" to "4"))
        assertEquals(AvailableModules.PATCH_MODULE, module("moduleId" to "8"))
        assertEquals(AvailableModules.MANAGED_LICENSE_MODULE, module("moduleId" to "3", "LicenseCount" to "2"))
        assertEquals(AvailableModules.PROHIBITED_SOFTWARE_MODULE, module("moduleId" to "3", "psw" to "1"))
        assertEquals(null, module("moduleId" to "12"))
    }
}
