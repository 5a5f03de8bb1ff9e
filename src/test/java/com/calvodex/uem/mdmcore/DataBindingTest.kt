/*
 * Inflates the enrollment-templates selection binding in a plain Application, since the Config
 * swaps the app's application class, and checks that the binding holds the inflated views.
 */
package com.calvodex.uem.mdmcore

import android.app.Application
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import com.calvodex.uem.mdmcore.databinding.FragmentEnrollmentTemplatesSelectionBinding
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The enrollment-templates sheet's data binding: DataBindingUtil finds it through the app's mappers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataBindingTest {
    @Test
    fun bindingInflatesThroughTheMappers() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // The theme is set before inflation so views that read Material theme attributes can
        // resolve them.
        context.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val binding = FragmentEnrollmentTemplatesSelectionBinding.inflate(LayoutInflater.from(context))
        assertNotNull(binding.emptyViewActions)
        // assertSame shows the binding field is the very view inflated into its root, not a
        // separate one.
        assertSame(binding.recyclerView, binding.root.findViewById(R.id.recyclerView))
    }
}
