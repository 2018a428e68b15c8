package app.net.core;

import okhttp3.Interceptor;

/**
 * An interceptor that secures requests (signing, encryption, risk headers); the HTTP client adds
 * the configured one to its interceptor chain.
 */
public interface SecurityFilter extends Interceptor {
}
