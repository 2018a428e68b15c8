/*
 * Abstract layer over BaseVideoPlayCase that adds only a constructor passing the context through.
 */
package app.player.videocase;

import android.content.Context;

public abstract class VideoPlayCase extends BaseVideoPlayCase {
    public VideoPlayCase(Context context) {
        super(context);
    }
}
