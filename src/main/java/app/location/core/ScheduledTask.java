package app.location.core;

/**
 * Marks a task that a location component posts to run again after an interval.
 */
public interface ScheduledTask {
}
