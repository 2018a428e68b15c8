package logcat.reader;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Follows one logcat buffer ("main", "events", ...) through a {@code logcat -v time} process.
 * With {@code recordingMode}, lines already seen are skipped: reading starts after
 * {@code lastLine} when it is still in the buffer.
 */
public class SingleLogcatReader implements LogcatReader {

    private final Process process;
    private final BufferedReader reader;
    private String lastLine;

    public SingleLogcatReader(boolean recordingMode, String logBuffer, String lastLine) throws IOException {
        this.lastLine = recordingMode ? lastLine : null;
        String buffer = TextUtils.isEmpty(logBuffer) ? "main" : logBuffer;
        process = new ProcessBuilder("logcat", "-v", "time", "-b", buffer).redirectErrorStream(true).start();
        reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 8192);
    }

    @Override
    public String readLine() throws IOException {
        String line = reader.readLine();
        if (lastLine != null) {
            // skip the lines up to and including the last one seen before
            String skipped = line;
            while (skipped != null && !lastLine.equals(skipped) && reader.ready()) {
                skipped = reader.readLine();
            }
            if (skipped != null && lastLine.equals(skipped)) {
                line = reader.readLine();
            }
            lastLine = null;
        }
        return line;
    }

    @Override
    public boolean isFinished() {
        try {
            return !reader.ready();
        } catch (IOException e) {
            return true;
        }
    }

    @Override
    public void stop() {
        process.destroy();
        try {
            reader.close();
        } catch (IOException ignored) {
        }
    }
}
