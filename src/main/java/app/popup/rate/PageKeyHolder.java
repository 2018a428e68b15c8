/*
 * Immutable holder for a single page key string.
 */
package app.popup.rate;

public class PageKeyHolder {
    public final String key;

    public PageKeyHolder(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
