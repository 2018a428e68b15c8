package app.core.page;

/**
 * Load state of a Weex page, kept by the page fragment.
 */
public class PageStatus {
}
