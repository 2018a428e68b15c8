package app.log.kit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One logcat line in the "time" format the readers use, e.g.
 * {@code 12-15 22:30:00.123 D/Tag( 1234): message}. A line that does not match (a header or a
 * continuation) keeps its whole text as the message and process id -1.
 */
public class LogEntry {

    private static final Pattern TIME_FORMAT = Pattern.compile(
            "^(\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d+)\\s+([VDIWEFA])/(.*?)\\(\\s*(\\d+)\\):\\s?(.*)$");

    private String timestamp;
    private char level;
    private String tag;
    private int processId = -1;
    private String message;
    private boolean expanded;

    public static LogEntry parse(String line, boolean expanded) {
        LogEntry entry = new LogEntry();
        entry.expanded = expanded;
        Matcher m = TIME_FORMAT.matcher(line == null ? "" : line);
        if (m.matches()) {
            entry.timestamp = m.group(1);
            entry.level = m.group(2).charAt(0);
            entry.tag = m.group(3).trim();
            entry.processId = Integer.parseInt(m.group(4));
            entry.message = m.group(5);
        } else {
            entry.message = line;
        }
        return entry;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public char getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

    public int getProcessId() {
        return processId;
    }

    public String getMessage() {
        return message;
    }

    public boolean isExpanded() {
        return expanded;
    }
}
