/*
 * Drives the app under Robolectric against a StandInServer, signing in as an account that has
 * several instances. The test picks the first instance at sign-in with the set-default box
 * checked, then switches to the second from the More tab. It checks the toolbar subtitle after
 * each choice, the default-instance action the server recorded, and that an MDM list shown
 * afterwards comes from the newly chosen instance. The helpers poll with idleUntil instead of
 * asserting at once, because lists, navigation destinations and started activities appear only
 * after the main looper has run the app's asynchronous work.
 */
package com.calvodex.uem.laaf

import android.view.View
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView

import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.calvodex.desktopcentral.ECRootActivity
import com.calvodex.desktopcentral.R
import com.calvodex.desktopcentral.Start
import com.calvodex.desktopcentral.Start.idleUntil
import com.calvodex.desktopcentral.Start.signIn

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import standin.server.StandInServer

/** An account with several instances (the sample account maa) from the launcher: sign-in, the switch from More, the MDM requests. */
@RunWith(RobolectricTestRunner::class)
class MAAInstancesTest {
    /**
     * Port 0 lets the system choose a free port. JUnit builds a new test instance for each test,
     * so each test gets its own server.
     */
    private val server = StandInServer.start(0)

    @After
    fun stop() {
        Start.close()
        server.stop()
    }

    /**
     * Collects the text of every TextView under the view, depth first, so rows and screens can be
     * found by what they show rather than by id. EditText and Button are TextViews too, so their
     * text is included.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Waits until the instance list has an adapter, then clicks the row at position in adapter
     * order. It passes a null view and id 0, because only the position is used here.
     */
    private fun pick(screen: View, position: Int) {
        idleUntil { screen.findViewById<ListView>(R.id.maaInstanceList)?.adapter != null }
        screen.findViewById<ListView>(R.id.maaInstanceList).performItemClick(null, position, 0)
    }

    /**
     * Waits until Start has recorded an activity started after the sign-in or switch, then builds
     * it from the application shadow. nextStartedActivity removes the intent it returns, so each
     * call takes the next queued start: first the one after sign-in, then the one after the
     * switch.
     */
    private fun nextRoot(): ECRootActivity {
        idleUntil { Start.startedAfterSignIn() != null }
        return Start.open(shadowOf(Start.application()).nextStartedActivity) as ECRootActivity
    }

    /**
     * Selects the More tab, waits for the backstage destination, then clicks the given rows in
     * order, waiting for each to be laid out. With no rows it only opens More, which is how the
     * instance switch is reached.
     */
    private fun ECRootActivity.openFromMore(vararg rows: String) {
        findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_more
        idleUntil { findNavController(R.id.nav_host_fragment_activity_main).currentDestination?.id == R.id.backStageFragment }
        val list = findViewById<RecyclerView>(R.id.list)
        for (row in rows) {
            // A row matches only when one of its TextViews equals the whole string; a partial
            // match does not count.
            idleUntil { (0 until list.childCount).any { texts(list.getChildAt(it)).contains(row) } }
            (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(row) }.performClick()
        }
    }

    @Test
    fun instanceIsPickedAtSignInSwitchedFromMoreAndSentWithMdmRequests() {
        val entry = Start.toSignInPage(server)
        signIn(entry, "maa", "maa")
        idleUntil { entry.findViewById<View>(R.id.maaSetDefault) != null }
        // The box is checked before the pick, so the choice is saved as the default. This produces
        // the default action asserted below, whose body carries APPACCOUNT_ID 501.
        entry.findViewById<CheckBox>(R.id.maaSetDefault).isChecked = true
        pick(entry.window.decorView, 0)
        var root = nextRoot()
        assertEquals("Head office", root.findViewById<TextView>(R.id.toolbarSubTitle).text.toString())
        assertTrue(server.actions().any { it.path() == "api/v1/mdm/appaccounts/default" && it.body() == "{\"APPACCOUNT_ID\":\"501\"}" })

        // The switch starts a new root activity, so root is reassigned by nextRoot below. The
        // second pick uses position 1.
        root.openFromMore()
        root.findViewById<View>(R.id.instanceSwitchContainer).performClick()
        pick(root.window.decorView, 1)
        root = nextRoot()
        assertEquals("Branch office", root.findViewById<TextView>(R.id.toolbarSubTitle).text.toString())

        // The sample server answers the MDM users list of instance 502 (Mdm_instance=502) with dave only.
        root.openFromMore(root.getString(R.string.title_mdm_onboarding), root.getString(com.calvodex.uem.mdmcore.R.string.mdm_users))
        idleUntil { texts(root.window.decorView).contains("dave") }
        assertTrue(texts(root.window.decorView).contains("dave"))
    }
}
