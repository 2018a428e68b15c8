package app.location.monitor;

/**
 * The location module's main controller, on whose behalf SyncThread runs the offline-data sync.
 */
public class MainController {
}
