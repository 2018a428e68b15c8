/*
 * Predicate over a whole url string; it returns true on a match.
 */
package app.webview.intercept;

public interface UrlMatcher {
    boolean matchesUrl(String url);
}
