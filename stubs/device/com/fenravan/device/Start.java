package com.fenravan.device;

import com.fenravan.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

/**
 * The start: runs the app on the device stand-in against the API stand-in and follows the steps
 * in the file named by -Dsteps=FILE (none: launch and show), printing the screen after each.
 * Run it with `mvn -q test -Dtest=Start -Dsteps=FILE`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        ApiServer server = new ApiServer();
        System.setProperty("material.base_url", server.start());
        try {
            String steps = System.getProperty("steps", "");
            List<String> lines = steps.isEmpty() ? Collections.singletonList("show")
                    : Files.readAllLines(Paths.get(steps), StandardCharsets.UTF_8);
            Phone phone = Phone.launch();
            for (String line : lines) {
                if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
                System.out.println("> " + line.trim());
                String out = phone.step(line);
                if (!line.trim().startsWith("show")) out = out + phone.toasts();
                if (!out.isEmpty()) System.out.print(out.endsWith("\n") ? out : out + "\n");
            }
        } finally {
            server.stop();
        }
    }
}
