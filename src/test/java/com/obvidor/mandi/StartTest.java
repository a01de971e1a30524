package com.obvidor.mandi;

import android.content.Intent;

import com.obvidor.mandi.ui.Home;
import com.obvidor.mandi.ui.Registration;
import com.obvidor.mandi.ui.Splash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
    }

    private Intent startAfterSplash() throws InterruptedException {
        final ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        Backend.waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    @Test
    public void splashOpensRegistrationWithoutUserAndHomeWithOne() throws Exception {
        assertEquals(Registration.class.getName(), startAfterSplash().getComponent().getClassName());

        Backend.storeUser("7", "Ramesh", "9876543210", null);
        Backend.reset();
        assertEquals(Home.class.getName(), startAfterSplash().getComponent().getClassName());
    }
}
