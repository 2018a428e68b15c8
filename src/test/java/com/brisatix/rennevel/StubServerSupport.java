package com.brisatix.rennevel;

import java.io.IOException;
import java.nio.file.Paths;

import app.config2.EnvConfig;
import app.config2.EnvSwitcher;
import stubserver.StubServer;

/**
 * Starts stubs/server once per JVM and points the app at it through the setting EnvConfig reads
 * ({@value EnvConfig#CUSTOM_HOST_PROPERTY}); must run before the Application is created.
 */
public final class StubServerSupport {

    private static StubServer server;

    private StubServerSupport() {
    }

    /** The server this JVM started (null when rennevel.apiHost pointed elsewhere). */
    public static StubServer server() {
        return server;
    }

    public static synchronized String ensureStarted() throws IOException {
        String host = System.getProperty(EnvConfig.CUSTOM_HOST_PROPERTY);
        if (host == null || host.isEmpty()) {
            server = StubServer.start(0, Paths.get("stubs/server/seed.json"));
            host = server.baseUrl();
            System.setProperty(EnvConfig.CUSTOM_HOST_PROPERTY, host);
        }
        // EnvConfig may already have been read by an earlier test in this JVM.
        EnvSwitcher.switchEnvInternal(host, false);
        return host;
    }
}
