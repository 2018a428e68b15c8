package app.net.core;

import okhttp3.Dns;

/**
 * A DNS resolver for the HTTP client (for example one backed by an HTTP DNS service).
 */
public interface HttpDns extends Dns {
}
