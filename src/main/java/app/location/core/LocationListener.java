package app.location.core;

/**
 * Marks the location module's components (sensors, monitors, locators) that take part in a
 * location session.
 */
public interface LocationListener {
}
