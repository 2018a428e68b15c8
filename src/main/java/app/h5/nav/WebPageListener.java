/*
 * Callbacks for a page load's start and finish, each given the URL.
 */
package app.h5.nav;

public interface WebPageListener {
    void onStart(String url);
    void onFinish(String url);
}
