package com.calvodex.desktopcentral.logIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The other version's sign-in screen opens on its own Application and shows its form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DCApplication.class)
public class OldLoginScreenTest {

    @Test
    public void loginScreenShowsItsForm() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertTrue(activity.getApplication() instanceof DCApplication);
        Button signIn = activity.findViewById(R.id.sign_in_button);
        assertEquals(View.VISIBLE, signIn.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_name).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.password).getVisibility());
    }
}
