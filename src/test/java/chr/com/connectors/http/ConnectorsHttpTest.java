/*
 * Tests for the HTTP connector helpers. One test checks that ${name} placeholders in a map are
 * resolved from the env file entries of the given env. The other checks that a cookie received
 * through one async client is sent by a later client after the first has been stopped.
 */
package chr.com.connectors.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import chr.com.connectors.http.build.hashMapReplaceEnvConfig;
import chr.com.connectors.http.request.client.HttpClientRequest;
import chr.com.ui.global.globalProperties;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.hc.client5.http.async.methods.SimpleRequestBuilder;
import org.apache.hc.client5.http.impl.async.CloseableHttpAsyncClient;
import org.apache.hc.core5.reactor.IOReactorStatus;
import org.junit.jupiter.api.Test;

class ConnectorsHttpTest {

    @Test
    void replaceEnvConfigResolvesFromMatchingEnv() throws Exception {
        String previous = globalProperties.config.envConfigFilePath;
        // The file is written under the user's home, while envConfigFilePath is set to the
        // relative path below. The test expects that relative path to be read from there.
        Path envFile = Path.of(System.getProperty("user.home"), "envtest", "env.json");
        Files.createDirectories(envFile.getParent());
        // The DEV entries chain: url refers to host, and a and b refer to each other. The PROD
        // host must not be used for a dev lookup.
        Files.writeString(envFile, "["
                + "{\"env\":\"DEV\",\"name\":\"host\",\"value\":\"dev.local\"},"
                + "{\"env\":\"DEV\",\"name\":\"url\",\"value\":\"http://${host}/api\"},"
                + "{\"env\":\"DEV\",\"name\":\"a\",\"value\":\"${b}\"},"
                + "{\"env\":\"DEV\",\"name\":\"b\",\"value\":\"${a}\"},"
                + "{\"env\":\"PROD\",\"name\":\"host\",\"value\":\"prod.example\"}]");
        try {
            globalProperties.config.envConfigFilePath = "envtest/env.json";
            Map<String, String> data = new HashMap<>(Map.of(
                    "endpoint", "${url}/users", "loop", "${a}", "other", "${unknown}"));
            new hashMapReplaceEnvConfig().replaceEnvConfig(data, "dev");
            assertEquals("http://dev.local/api/users", data.get("endpoint"));
            // A cycle (a to b to a) and an unknown name are both left exactly as written.
            assertEquals("${a}", data.get("loop"));
            assertEquals("${unknown}", data.get("other"));

            globalProperties.config.envConfigFilePath = "envtest/missing.json";
            // A missing env file raises IllegalStateException even when the map is empty.
            assertThrows(IllegalStateException.class,
                    () -> new hashMapReplaceEnvConfig().replaceEnvConfig(new HashMap<>(), "dev"));
        } finally {
            // The config is shared static state, so the old path is restored even when an
            // assertion fails.
            globalProperties.config.envConfigFilePath = previous;
        }
    }

    @Test
    void cookieSetThroughOneClientIsSentByTheNext() throws Exception {
        AtomicReference<String> cookieSeen = new AtomicReference<>();
        // Port 0 lets the system choose a free loopback port. The real port is read back from
        // getAddress below.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/login", exchange -> {
            // /login sets a session cookie, and /check records the Cookie header it receives.
            exchange.getResponseHeaders().add("Set-Cookie", "session=abc123; Path=/");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.createContext("/check", exchange -> {
            cookieSeen.set(exchange.getRequestHeaders().getFirst("Cookie"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String host = server.getAddress().getAddress().getHostAddress();
            int port = server.getAddress().getPort();
            // Each client is built with initializeHttpClient(null) and stopped before the next one
            // starts. The cookie still reaches /check, so the cookie store outlives a single
            // client.
            CloseableHttpAsyncClient first = HttpClientRequest.initializeHttpClient(null);
            first.execute(SimpleRequestBuilder.get(new URI("http", null, host, port, "/login", null, null)).build(), null)
                    .get(10, TimeUnit.SECONDS);
            HttpClientRequest.stop(first);
            // Stopping the client shuts its I/O reactor down.
            assertEquals(IOReactorStatus.SHUT_DOWN, first.getStatus());

            CloseableHttpAsyncClient second = HttpClientRequest.initializeHttpClient(null);
            second.execute(SimpleRequestBuilder.get(new URI("http", null, host, port, "/check", null, null)).build(), null)
                    .get(10, TimeUnit.SECONDS);
            HttpClientRequest.stop(second);
            assertEquals("session=abc123", cookieSeen.get());
        } finally {
            server.stop(0);
        }
    }
}
