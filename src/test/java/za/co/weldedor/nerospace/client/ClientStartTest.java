/*
 * Launches the client main class as a separate JVM, using the same Java runtime and classpath, a
 * fresh temp directory and the mars argument, then drives it through standard input like a
 * console. Output is read until a line starting with Done, which must name the Mars level. A clock
 * command, hud and stop are then typed, and the rest of the output must contain the HUD's clock
 * line.
 */
package za.co.weldedor.nerospace.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.Writer;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import za.co.weldedor.nerospace.TestHost;

/** The README's client start, run as its own process: on Mars, a typed clock change shows on the HUD. */
class ClientStartTest {

    @Test
    void theClientStartsOnMarsAndTheHudShowsTheClockLineOnceTheClockIsSet() throws Exception {
        // redirectErrorStream merges stderr into the one reader, so lines on either stream are
        // scanned for Done and for the HUD text.
        Process client = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main",
                TestHost.temp("nerospace-client").toString(), "mars").redirectErrorStream(true).start();
        BufferedReader out = client.inputReader();
        Writer in = client.outputWriter();
        // If the child ends before printing a Done line, readLine returns null and the startsWith
        // call throws.
        String line = out.readLine();
        while (!line.startsWith("Done")) line = out.readLine();
        assertTrue(line.contains("nerospace:mars"), line);

        // The pause before each write gives the child time to take in the earlier input, so the
        // clock is set before hud is asked for.
        Thread.sleep(500);
        in.write("nerospace clock mars set 0.25\n");
        in.flush();
        Thread.sleep(300);
        in.write("hud\nstop\n");
        in.flush();
        // lines() reads to end of stream, which comes only once stop makes the child exit, so this
        // blocks until then and waitFor just bounds the exit at 30 seconds.
        List<String> rest = out.lines().toList();
        assertTrue(client.waitFor(30, TimeUnit.SECONDS));
        assertTrue(rest.contains("hud.nerospace.clock.day"), rest.toString());
    }
}
