package com.obvidor.mandi;

import com.obvidor.mandi.ui.Home;
import com.obvidor.mandi.ui.Registration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
    }

    @Test
    public void splashOpensRegistrationWithoutUserAndHomeWithOne() throws Exception {
        Steps.start(Registration.class);

        Backend.storeUser("7", "Ramesh", "9876543210");
        Backend.reset();
        Steps.start(Home.class);
    }
}
