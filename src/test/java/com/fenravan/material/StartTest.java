/*
 * Checks that a fresh launch, with no one logged in, lands on LoginActivity, that its screen dump
 * shows the login control and the +86 area code, and that App.PLATFORM begins with "android".
 */
package com.fenravan.material;

import com.fenravan.device.Phone;
import com.fenravan.material.module.login.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void appStartsOnTheLoginScreenWithItsAreaCodes() throws Exception {
        phone = Phone.launch();
        assertEquals(LoginActivity.class, phone.top().getClass());
        String screen = phone.show();
        assertTrue(screen, screen.contains("login"));
        assertTrue(screen, screen.contains("+86"));
        assertTrue(App.PLATFORM.startsWith("android"));
    }
}
