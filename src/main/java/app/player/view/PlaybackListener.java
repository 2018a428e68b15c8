/*
 * Callbacks for when playback starts, reaches a position given as a long, and finishes.
 */
package app.player.view;

public interface PlaybackListener {

    void onStart();

    void onProgress(long position);

    void onFinish();
}
