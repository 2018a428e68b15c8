/*
 * Single-method callback that receives a Surface through onSurfaceAvailable.
 */
package app.video.surface;

import android.view.Surface;

public interface SurfaceAvailableListener {
    void onSurfaceAvailable(Surface surface);
}
