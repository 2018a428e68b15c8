/*
 * Start, pause and stop callbacks that all do nothing, for subclasses to override as needed.
 */
package app.push.sound.player;

public class NoOpSoundListener {

    public void onStart() {
    }

    public void onPause() {
    }

    public void onStop() {
    }
}
