// Stand-in for the missing classes of the vendor log kit com.weltanix.logkit (not served): collects the app's
// request and crash logs and, once a developer tool is attached (startLocalServer), streams them to it over a
// WebSocket.
package com.weltanix.logkit.model;

/** One log record: type ("2" request/response, "3" crash), timestamp in seconds, payload. */
public class LogModel {

    private String type;
    private String timestamp;
    private Object data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
