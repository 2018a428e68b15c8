package com.brisatix.network;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import app.evrovia.TraceRouteCallback;
import app.evrovia.TraceRouteResult;

/**
 * Runs the system {@code traceroute} for a host and reports its output, line by line, to the
 * registered {@link TraceRouteCallback}, then success (code 0, the whole output) or failure.
 */
public final class TraceRoute {

    private static volatile TraceRouteCallback callback;

    private TraceRoute() {
    }

    public static void setCallback(TraceRouteCallback traceRouteCallback) {
        callback = traceRouteCallback;
    }

    /**
     * Traces the route to {@code hostname}; with {@code async} it runs on a new thread and returns
     * null, else it returns the result when the trace has finished.
     */
    public static TraceRouteResult traceRoute(String hostname, boolean async) {
        if (async) {
            new Thread(() -> execute(hostname), "traceroute").start();
            return null;
        }
        return execute(hostname);
    }

    private static TraceRouteResult execute(String hostname) {
        TraceRouteCallback cb = callback;
        StringBuilder output = new StringBuilder();
        TraceRouteResult result;
        try {
            Process process = new ProcessBuilder("traceroute", hostname).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String text = line + "\n";
                    output.append(text);
                    if (cb != null) {
                        cb.onUpdate(text);
                    }
                }
            }
            int code = process.waitFor();
            result = new TraceRouteResult(code, code == 0 ? output.toString() : "traceroute exited with " + code);
        } catch (Exception e) {
            result = new TraceRouteResult(-1, String.valueOf(e.getMessage()));
        }
        if (cb != null) {
            if (result.getCode() == 0) {
                cb.onSuccess(result);
            } else {
                cb.onFailed(result.getCode(), result.getMessage());
            }
        }
        return result;
    }
}
