package com.fenravan.material;

import android.view.View;
import android.widget.TextView;

import com.fenravan.device.Phone;
import com.fenravan.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Base of the app's tests: a fresh API stand-in for each test, the app run on the device stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    protected ApiServer server;
    protected Phone phone;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer();
        System.setProperty("material.base_url", server.start());
    }

    @After
    public void stopServer() {
        server.stop();
        // each test runs a new Application in the same process; LeakCanary installs once a process
        com.squareup.leakcanary.internal.LeakCanaryInternals.installedRefWatcher = null;
        // and a new process has a new event bus: this test's screens, never stopped, hear no later test's events
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
    }

    /** Launches the app and logs in with the given account (one agent: 13800000001/123456). */
    protected Phone login(String mobile, String pwd) throws Exception {
        phone = Phone.launch();
        phone.type("phone", mobile);
        phone.type("password", pwd);
        phone.tap("login", 1);
        return phone;
    }

    protected Phone loginOneAgent() throws Exception {
        return login("13800000001", "123456");
    }

    protected String text(String id) {
        return text(id, 1);
    }

    protected String text(String id, int n) {
        View v = phone.find(id, n);
        return ((TextView) v).getText().toString();
    }

    /** Runs the steps, one a line, and returns what the screen shows after them. */
    protected String steps(String lines) throws Exception {
        for (String line : lines.split("\n")) {
            if (!line.trim().isEmpty()) phone.step(line);
        }
        return phone.show();
    }
}
