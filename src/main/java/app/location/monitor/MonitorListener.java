package app.location.monitor;

/**
 * A monitor of the location module that can be paused and resumed with the location session.
 */
public interface MonitorListener {

    void pause();

    void resume();
}
