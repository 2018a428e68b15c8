/*
 * Runs a mosquitto process on a loopback port for the push tests. The constructor only reserves a
 * port number, by binding a socket and closing it. start() writes a config for that port, launches
 * the broker with its output logged to target/mosquitto-<port>.log, and returns once a TCP connect
 * succeeds. subscribed() searches that log, so it needs start() first; close() stops the process
 * and can be called again without effect.
 */
package app.mqtt;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Debian's mosquitto on a free loopback port (started per test), and a plain Paho client that
 * publishes to it the way the push server does.
 */
public final class MosquittoBroker implements AutoCloseable {

    /**
     * Fixed at construction and kept across start and close, so uri() is valid before the broker
     * runs.
     */
    public final int port;
    /**
     * Null until start() and again after close().
     */
    private Process process;
    /**
     * Set by start(); subscribed() reads the broker's output from it.
     */
    private File log;

    public MosquittoBroker() throws IOException {
        // Port 0 asks the OS for a free port; only the number is kept once the socket closes.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
    }

    /** The broker's address for the app's broker setting. */
    public String uri() {
        return "tcp://localhost:" + port;
    }

    public MosquittoBroker start() throws Exception {
        File conf = File.createTempFile("mosquitto", ".conf");
        conf.deleteOnExit();
        // Listener on the reserved port bound to localhost, anonymous clients allowed, no
        // persistence, and all log types, so that SUBACK lines reach the log.
        Files.write(conf.toPath(), ("listener " + port + " localhost\nallow_anonymous true\npersistence false\nlog_type all\n")
                .getBytes(StandardCharsets.UTF_8));
        // Uses /usr/sbin/mosquitto when that file is executable and otherwise looks mosquitto up
        // on the PATH; stderr is merged into the log file.
        process = new ProcessBuilder(new File("/usr/sbin/mosquitto").canExecute() ? "/usr/sbin/mosquitto" : "mosquitto", "-c", conf.getPath()).redirectErrorStream(true)
                .redirectOutput(log = new File("target/mosquitto-" + port + ".log")).start();
        // Tries to connect every 50 ms for up to 10 s, then gives up with an exception.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            try (Socket ignored = new Socket(InetAddress.getLoopbackAddress(), port)) {
                return this;
            } catch (IOException notYet) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("mosquitto did not start on port " + port);
    }

    /** The broker has confirmed a subscription of the client (its log shows the SUBACK). */
    public boolean subscribed(String clientId) {
        try {
            // Matches the broker's "Sending SUBACK to <clientId>" log line; a read error counts as
            // not subscribed.
            return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("Sending SUBACK to " + clientId);
        } catch (IOException e) {
            return false;
        }
    }

    public void publish(String topic, String payload) throws Exception {
        // Each call connects with a new client id taken from System.nanoTime, publishes one
        // message and disconnects.
        MqttClient client = new MqttClient(uri(), "push-server-" + System.nanoTime(), new MemoryPersistence());
        client.connect();
        client.publish(topic, new MqttMessage(payload.getBytes(StandardCharsets.UTF_8)));
        client.disconnect();
        client.close();
    }

    @Override
    public void close() throws InterruptedException {
        if (process != null) {
            process.destroy();
            // Waiting for the process to exit before clearing the field means the broker has
            // stopped when close() returns; the null check makes a second close() do nothing.
            process.waitFor();
            process = null;
        }
    }
}
