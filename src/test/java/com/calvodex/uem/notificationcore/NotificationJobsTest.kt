package com.calvodex.uem.notificationcore

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.calvodex.uem.framework.core.ServerDataHandler
import com.calvodex.uem.framework.helper.UEMMobileFW
import com.calvodex.uem.framework.notifications.NotificationService
import com.calvodex.uem.framework.notifications.database.DatabaseDriverFactory
import com.calvodex.uem.framework.notifications.database.NotificationDBAccessor
import com.calvodex.uem.framework.notifications.persistence.NotificationPersistenceHelper
import com.calvodex.uem.framework.storage.PersistenceHelper
import com.calvodex.uem.notificationcore.builder.AllModuleDetails
import com.calvodex.uem.notificationcore.builder.AppDetails
import com.calvodex.uem.notificationcore.builder.AvailableModules
import com.calvodex.uem.notificationcore.builder.BuilderData
import com.calvodex.uem.notificationcore.builder.ModuleDetails
import com.calvodex.uem.notificationcore.builder.NotificationFCMBuilder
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
import org.robolectric.annotation.Config
import standin.server.StandInServer

/** The notification list and the device-token registration against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationJobsTest {
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var server: StandInServer
    private lateinit var app: Application

    @Before
    fun start() {
        server = StandInServer.start(0)
        app = ApplicationProvider.getApplicationContext()
        UEMMobileFW.initFW(app)
        ServerDataHandler.setServerData("http", server.host(), server.port(), "token-1")
        NotificationFCMBuilder.setAppDetails(AppDetails({ "UEM" }, { false }, { android.R.drawable.sym_def_app_icon },
            { context, _ -> PendingIntent.getActivity(context, 0, Intent(), PendingIntent.FLAG_IMMUTABLE) }, { null }, { "" }))
        BuilderData.localPersistenceHelper = PersistenceHelper(app, "notification-test").also { NotificationPersistenceHelper.setInstance(it) }
        BuilderData.serverConfig = ServerConfig(isSessionActive = { true })
    }

    @After
    fun stop() = server.stop()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun push(id: String, title: String, vararg data: Pair<String, String>) =
        Robolectric.setupService(NotificationService::class.java).onMessageReceived(RemoteMessage(Bundle().apply {
            putString("google.message_id", id)
            putString("title", title)
            data.forEach { (key, value) -> putString(key, value) }
        }))

    @Test
    fun listShowsTheReceivedMessagesAndATapOpensTheirModule() {
        NotificationDBAccessor.initializeDB(DatabaseDriverFactory(app))
        NotificationDBAccessor.clearNotifications()
        val opened = mutableListOf<AvailableModules>()
        BuilderData.allModuleDetails = AllModuleDetails(AvailableModules.entries.map { module -> module to ModuleDetails({ true }) { opened += module } })
        push("m1", "Install 7-Zip: Status on deployed configuration", "moduleId" to "1")
        push("m2", "Patch database sync completed", "moduleId" to "6")

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, NotificationCoreFragment()).commitNow()
        compose.onNodeWithText("Install 7-Zip: Status on deployed configuration").performClick()
        compose.onNodeWithText("Patch database sync completed").performClick()
        assertEquals(listOf(AvailableModules.CONFIG_MODULE), opened)

        compose.onNodeWithText("Clear all").performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("No notifications yet")).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(NotificationDBAccessor.getNotifications().isEmpty())
    }

    @Test
    fun handedOverTokenIsRegisteredOnceAndUnregisteredAtLogout() {
        Robolectric.setupService(NotificationService::class.java).onNewToken("device-token-1")
        NotificationCoreFCMUtils.initialiseNotificationAndRegister(app)
        waitFor { NotificationPersistenceHelper.deviceRegistered }
        NotificationCoreFCMUtils.initialiseNotificationAndRegister(app)
        var unregistered: Boolean? = null
        NotificationCoreFCMUtils.invalidateAndUnregisterDeviceToken(app) { unregistered = it }
        waitFor { unregistered != null }

        assertEquals(listOf("emsapi/notification/register", "emsapi/notification/unregister"), server.actions().map { it.path() })
        assertTrue(server.actions().all { it.body().contains("\"device_token\":\"device-token-1\"") })
        assertFalse(NotificationPersistenceHelper.deviceRegistered)
    }

    @Test
    fun demoServerRegistersNoToken() {
        BuilderData.serverConfig = ServerConfig(isDemo = true, isSessionActive = { true })
        NotificationPersistenceHelper.setDeviceToken("device-token-2")
        NotificationCoreFCMUtils.initialiseNotificationAndRegister(app)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(server.actions().isEmpty())
    }

    @Test
    fun messagesOpenTheModuleTheirIdAndKeysName() {
        fun module(vararg data: Pair<String, String>) = NotificationCoreFragment.moduleOf(mapOf(*data))
        assertEquals(AvailableModules.VIEW_CONFIG_MODULE, module("moduleId" to "4"))
        assertEquals(AvailableModules.PATCH_MODULE, module("moduleId" to "8"))
        assertEquals(AvailableModules.MANAGED_LICENSE_MODULE, module("moduleId" to "3", "LicenseCount" to "2"))
        assertEquals(AvailableModules.PROHIBITED_SOFTWARE_MODULE, module("moduleId" to "3", "psw" to "1"))
        assertEquals(null, module("moduleId" to "12"))
    }
}
