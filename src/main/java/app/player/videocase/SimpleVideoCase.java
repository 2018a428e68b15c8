/*
 * Minimal video case: its setup step and onPlayClicked hook both do nothing, so it runs only the
 * base playback behaviour.
 */
package app.player.videocase;

import android.content.Context;

public class SimpleVideoCase extends VideoPlayCase {

    public final Context context3;

    public SimpleVideoCase(Context context) {
        super(context);
        this.context3 = context;
        setup();
    }

    private void setup() {

    }

    @Override
    public void onPlayClicked() {

    }
}
