package logcat.reader;

import java.io.IOException;

/**
 * Reads logcat output line by line.
 */
public interface LogcatReader {

    /** The next line, blocking until one arrives; null when logcat has ended. */
    String readLine() throws IOException;

    /** True when no further line is ready right now (the caller may dispatch what it has). */
    boolean isFinished();

    /** Stops logcat and releases the reader. */
    void stop();
}
