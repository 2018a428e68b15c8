/*
 * Starts a shell ("sh", or "su" for root), writes the command and an exit line to its standard
 * input, then reads standard output on the calling thread while a second thread drains standard
 * error. Failures to start, read or wait become exit code -1 with the exception message.
 */
package app.device.shell;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * Runs shell commands (as root through "su" when asked) and returns exit code and output.
 */
public final class ShellUtils {

    private ShellUtils() {
    }

    /**
     * Exit code, or -1 on failure; output and errorMsg are null when output was not collected,
     * otherwise their lines joined without a final newline.
     */
    public static final class CommandResult {
        public final int exitCode;
        public final String output;
        public final String errorMsg;

        public CommandResult(int exitCode, String output, String errorMsg) {
            this.exitCode = exitCode;
            this.output = output;
            this.errorMsg = errorMsg;
        }
    }

    public static CommandResult runCommand(String command, boolean asRoot) {
        return runCommandWithEnv(command, asRoot, true);
    }

    /**
     * @param asRoot     run through "su"
     * @param withOutput collect standard output and error
     */
    public static CommandResult runCommandWithEnv(String command, boolean asRoot, boolean withOutput) {
        Process process = null;
        try {
            ProcessBuilder builder = new ProcessBuilder(asRoot ? "su" : "sh");
            Map<String, String> env = builder.environment();
            // A PATH is added only when the inherited environment has none.
            env.putIfAbsent("PATH", "/system/bin:/system/xbin:/bin:/usr/bin");
            process = builder.start();
            try (DataOutputStream in = new DataOutputStream(process.getOutputStream())) {
                // Closing standard input after "exit" ends the shell's input, so the process can
                // finish once the command is done.
                in.write(command.getBytes());
                in.writeBytes("\nexit\n");
                in.flush();
            }
            final Process running = process;
            final String[] err = new String[1];
            final IOException[] errFailure = new IOException[1];
            Thread errReader = null;
            // Reading standard error on its own thread keeps either pipe from filling up and
            // stalling the shell while the other is read.
            if (withOutput) {
                errReader = new Thread(() -> {
                    try {
                        err[0] = read(running.getErrorStream());
                    } catch (IOException e) {
                        errFailure[0] = e;
                    }
                });
                errReader.start();
            }
            String out = withOutput ? read(process.getInputStream()) : null;
            if (errReader != null) {
                errReader.join();
                // A read failure on the error thread is rethrown here so it ends up as the -1
                // result.
                if (errFailure[0] != null) {
                    throw errFailure[0];
                }
            }
            return new CommandResult(process.waitFor(), out, err[0]);
        } catch (IOException | InterruptedException e) {
            return new CommandResult(-1, null, e.getMessage());
        } finally {
            // The process is destroyed in every outcome; after a normal exit this does nothing,
            // after a failure it stops a shell that may still be running.
            if (process != null) {
                process.destroy();
            }
        }
    }

    private static String read(java.io.InputStream stream) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(stream))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
        }
        return sb.toString();
    }
}
