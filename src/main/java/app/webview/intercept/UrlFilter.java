/*
 * Predicate telling whether a url's scheme is accepted by this filter.
 */
package app.webview.intercept;

public interface UrlFilter {
    boolean matchesScheme(String url);
}
