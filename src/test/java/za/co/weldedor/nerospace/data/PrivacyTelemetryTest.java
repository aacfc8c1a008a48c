/*
 * Calls the player-data export and erasure directly, then checks the telemetry switch. Stored data
 * is made by joining a player on Mars and granting a star-guide entry. The JSON export is then
 * read, and the owner is erased twice to check the returned counts and the emptied export.
 * Telemetry must do nothing without a DSN. The sentry.dsn property is then pointed at a local HTTP
 * listener, telemetry is re-initialised, and the raw request bodies of three handled exceptions
 * are inspected.
 */
package za.co.weldedor.nerospace.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import io.sentry.Sentry;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.throwables.MixinException;

import za.co.weldedor.nerospace.TestHost;
import za.co.weldedor.nerospace.progression.StarGuideGrants;
import za.co.weldedor.nerospace.registry.ModDimensions;
import za.co.weldedor.nerospace.telemetry.NerospaceTelemetry;

/**
 * A player's data as JSON and the erasure of an owner. Nothing in the mod calls them (they are
 * for the maker library's privacy host), so the test calls them as that host would.
 * Telemetry, off without a DSN; with one on a local listener, foreign mixin failures withheld.
 */
class PrivacyTelemetryTest {
    @Test
    void theExportListsWhatIsStoredAndTheErasureRemovesIt() {
        MinecraftServer server = TestHost.server();
        // The tick after joining lets the Mars visit show up as the single entry in
        // planets_visited.
        ServerPlayer player = TestHost.join(server, ModDimensions.MARS_LEVEL, 0, 90, 0);
        TestHost.tick(server, 1);
        StarGuideGrants.grant(player, "worlds/mars/terraform");
        JsonObject doc = NerospacePrivacyExport.collect(server, player);
        assertEquals("nerospace", doc.get("mod").getAsString());
        assertEquals("[\"nerospace:mars\"]", doc.get("planets_visited").toString());
        assertEquals("[3]", doc.get("star_guide_seen").toString());
        assertTrue(doc.has("oxygen"));
        // A random UUID has nothing stored, so exportFor returns null rather than an empty
        // document.
        assertNull(NerospacePrivacyExport.exportFor(server, UUID.randomUUID()), "nothing stored, no export");

        // erase returns how many owners' records it removed: 1 the first time, and 0 on the repeat
        // because nothing is left.
        assertEquals(1, NerospaceErasure.erase(server, player.getUUID()));
        assertEquals("[]", NerospacePrivacyExport.collect(server, player).get("planets_visited").toString());
        assertEquals(0, NerospaceErasure.erase(server, player.getUUID()));
    }

    @Test
    void telemetryIsOffWithoutADsnAndWithholdsForeignMixinFailuresWithOne() throws Exception {
        TestHost.start();
        // With no DSN, enabled() is false, and the breadcrumb and capture calls must return
        // without throwing.
        assertFalse(NerospaceTelemetry.enabled());
        NerospaceTelemetry.breadcrumb("test", "ignored");
        NerospaceTelemetry.captureHandledException(new IllegalStateException("x"), "test", "ignored");

        // CopyOnWriteArrayList is used because the listener's handler thread adds bodies while the
        // test thread reads them later.
        List<String> received = new CopyOnWriteArrayList<>();
        // Port 0 lets the OS pick a free port, which is read back through getAddress to build the
        // DSN.
        HttpServer listener = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        listener.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            InputStream in = new ByteArrayInputStream(body);
            // Bodies may arrive gzip-compressed, so they are inflated when Content-Encoding says
            // gzip before being kept as UTF-8 text.
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
            received.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // Length -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        listener.start();
        String dsn = "http://key@127.0.0.1:" + listener.getAddress().getPort() + "/1";
        System.setProperty("sentry.dsn", dsn);
        try {
            // init must come after setProperty to see the DSN, and enabled() turning true shows
            // that it did.
            NerospaceTelemetry.init();
            assertTrue(NerospaceTelemetry.enabled());
            NerospaceTelemetry.captureHandledException(
                    new MixinException("Mixin [other.mixins.json:FooMixin] from mod othermod failed"), "mixin", "foreign");
            NerospaceTelemetry.captureHandledException(
                    new MixinException("Mixin [nerospace.mixins.json:BarMixin] from mod nerospace failed"), "mixin", "ours");
            NerospaceTelemetry.captureHandledException(new IllegalStateException("boom"), "command", "/nerospace clock");
            // flush waits up to 5000 ms for queued events to reach the listener before it is
            // stopped.
            Sentry.flush(5000);
        } finally {
            // The finally block runs even on failure: it closes Sentry, clears the property and
            // reruns init so telemetry is off again, then stops the listener.
            Sentry.close();
            System.clearProperty("sentry.dsn");
            NerospaceTelemetry.init();
            listener.stop(0);
        }
        assertFalse(NerospaceTelemetry.enabled());
        String all = String.join("\n", received);
        // All bodies are joined so one search covers every event: the other mod's name must be
        // absent, and the nerospace mixin and the command failure with its breadcrumb must be
        // present.
        assertFalse(all.contains("othermod"), "the foreign mixin failure is withheld");
        assertTrue(all.contains("BarMixin"));
        assertTrue(all.contains("boom") && all.contains("/nerospace clock"), "the handled exception with its breadcrumb");
    }
}
