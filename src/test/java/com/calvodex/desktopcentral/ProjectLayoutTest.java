/*
 * Checks that the splash-screen layout inflates through its generated view binding in a
 * Robolectric-built activity carrying the app's theme, with a ConstraintLayout as the binding's
 * root.
 */
package com.calvodex.desktopcentral;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvodex.desktopcentral.databinding.ActivitySplashScreenBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** One of the project's own layouts inflates in an activity on the app's theme. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProjectLayoutTest {
    @Test
    public void splashLayoutInflatesOnTheAppTheme() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        // Set before inflating, because a view reads its theme's attributes only when it is
        // inflated.
        activity.setTheme(R.style.Theme_EndpointCentral);
        ActivitySplashScreenBinding binding = ActivitySplashScreenBinding.inflate(activity.getLayoutInflater());
        assertTrue(binding.getRoot() instanceof ConstraintLayout);
    }
}
