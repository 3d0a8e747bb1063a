package com.fenravan.material;

import android.view.View;
import android.widget.TextView;

import com.fenravan.device.Phone;
import com.fenravan.server.ApiServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static java.nio.charset.StandardCharsets.UTF_8;

/** Base of the app's tests: a fresh API stand-in for each test, the app run on the device stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    protected ApiServer server;
    protected Phone phone;

    @Before
    public void startServer() throws Exception {
        // A new server for each test, so posts, comments and tokens from one test are gone in the
        // next. Its address is published as material.base_url, the prefix the app's pages are
        // loaded from.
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
        // View numbers count from 1, so 1 is the first view with that id.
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
        // Throws ClassCastException if the nth view with that id is not a TextView.
        return ((TextView) v).getText().toString();
    }

    /** The stand-in's whole answer {status, msg, data} to that JSON body POSTed to url, with that token (or none). */
    public static JsonObject post(String url, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // A null token sends no token header at all, as the login call needs.
        if (token != null) c.setRequestProperty("token", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(UTF_8));
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // HttpURLConnection throws here on an error status (400 and up), so only a successful
        // answer reaches the parser.
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) b.write(buf, 0, n);
        }
        // The answer must be a JSON object. An array or a bare value makes getAsJsonObject throw.
        return JsonParser.parseString(new String(b.toByteArray(), UTF_8)).getAsJsonObject();
    }

    /** Runs the steps, one a line, and returns what the screen shows after them. */
    protected String steps(String lines) throws Exception {
        // Blank lines, such as those around a text block, are skipped. Every other line goes to
        // the phone untrimmed.
        for (String line : lines.split("\n")) {
            if (!line.trim().isEmpty()) phone.step(line);
        }
        return phone.show();
    }
}
