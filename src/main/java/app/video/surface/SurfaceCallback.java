/*
 * Callbacks for a Surface's lifecycle: available, resized to a width and height, destroyed with a
 * boolean result, and updated.
 */
package app.video.surface;

import android.view.Surface;

public interface SurfaceCallback {
 void onSurfaceAvailable(Surface surface);

 void onSurfaceSizeChanged(Surface surface, int width, int height);

 boolean onSurfaceDestroyed(Surface surface);

 void onSurfaceUpdated(Surface surface);
}
