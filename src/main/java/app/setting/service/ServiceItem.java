/*
 * Read-only view of a service option: whether it is shown, as an Android View visibility constant,
 * and whether it is enabled.
 */
package app.setting.service;

public interface ServiceItem {

    int getVisibility();

    boolean isEnabled();

    int getVisibilityState();
}
