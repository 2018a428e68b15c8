package app.core.page.navbar;

import app.bridge.navbar.PageSettings;

/**
 * What a Weex page hands to its bridge modules as its page settings: the hosting activity and the
 * Weex instance that renders the page.
 */
public interface PageHost extends PageSettings {
}
