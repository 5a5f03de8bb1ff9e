/*
 * Asserts nothing; it only prints. After the first activity has idled, it steps the onboarding
 * pager one page at a time and prints each slide's visible texts. It then prints the window's
 * other visible texts, then the host and port of the server it started, and finally stops that
 * server. Without the start property, assumeTrue marks the test as skipped rather than failed.
 */
package com.calvodex.desktopcentral

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import standin.server.StandInServer

/**
 * The README's start command (-Dstart=true; skipped otherwise): starts the stand-in server on a
 * free port and the app under Robolectric, and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        // Checked before anything starts, so a skipped run opens no port.
        assumeTrue(System.getProperty("start") == "true")
        // Port 0 lets the system choose a free port; the one chosen is read back through
        // server.port() below.
        val server = StandInServer.start(0)
        val activity = Start.launch()
        // Runs queued main-looper work so the first screen has finished setting up before its
        // views are read.
        shadowOf(Looper.getMainLooper()).idle()
        println("== First screen: " + activity.javaClass.simpleName)
        val pager = activity.findViewById<ViewPager2>(R.id.onboardingPager)
        // ViewPager2 holds its pages in an internal RecyclerView, its first child.
        val slides = pager.getChildAt(0) as RecyclerView
        for (page in 0 until pager.adapter!!.itemCount) {
            // Each page is selected without animation and the looper is idled, so its view holder
            // is bound before it is looked up by position.
            pager.setCurrentItem(page, false)
            shadowOf(Looper.getMainLooper()).idle()
            println("slide ${page + 1}: " + texts(slides.findViewHolderForAdapterPosition(page)!!.itemView).joinToString(" | "))
        }
        // Leaves out every text that also occurs on a slide the pager currently holds, even where
        // the same text sits elsewhere on screen.
        texts(activity.window.decorView).filter { text -> (0 until slides.childCount).none { texts(slides.getChildAt(it)).contains(text) } }
            .forEach { println("shows: $it") }
        println("== Sign in on-premise to the stand-in server: name ${server.host()}, port ${server.port()}, protocol HTTP, user admin / admin")
        server.stop()
    }

    /**
     * Collects visible TextView texts depth first. A hidden group hides its whole subtree, and
     * empty texts are dropped.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
