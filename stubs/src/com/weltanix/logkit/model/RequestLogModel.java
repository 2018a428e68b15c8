// Stand-in for the missing classes of the vendor log kit com.weltanix.logkit (not served): collects the app's
// request and crash logs and, once a developer tool is attached (startLocalServer), streams them to it over a
// WebSocket.
package com.weltanix.logkit.model;

/** A network request or response record; its data is a map of url, method, headers, body and so on. */
public class RequestLogModel extends LogModel {
}
