/*
 * Opens the device's default camera once per manager, runs one-time setup through the
 * configurator, then applies the wanted parameters. If applying them throws, it restores the
 * parameters read just before and tries once more. open, close and isOpen are synchronized on the
 * manager and share the camera field, while getCamera and getPreviewSize read it without that
 * lock.
 */
package app.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;

public final class CameraManager2 {

  public static final String TAG = "b";

  public final CameraConfigurator configurator;
  public Camera camera;
  /**
   * Set before initCamera runs, so setup happens at most once per manager, even across close and a
   * later open, and even if initCamera throws.
   */
  public boolean configured;

  public CameraManager2(Context context) {
    configurator = new CameraConfigurator(context);
  }

  public synchronized void open() throws IOException {
    Camera theCamera = camera;
    if (theCamera == null) {
      theCamera = Camera.open();
      if (theCamera == null) {
        throw new IOException();
      }
      camera = theCamera;
    }

    if (!configured) {
      configured = true;
      configurator.initCamera(theCamera);
    }

    Camera.Parameters parameters = theCamera.getParameters();
    // This flattened string is the snapshot restored when setDesiredParameters throws; it is null
    // when getParameters returns null, and then no restore is tried.
    String parametersFlattened = parameters == null ? null : parameters.flatten(); // Save these, temporarily
    try {
      configurator.setDesiredParameters(theCamera, false);
    } catch (RuntimeException re) {
      // Reset:
      Log.i(TAG, "Resetting to saved camera params: " + parametersFlattened);
      if (parametersFlattened != null) {
        parameters = theCamera.getParameters();
        parameters.unflatten(parametersFlattened);
        try {
          theCamera.setParameters(parameters);
          // After the snapshot is restored, this retries with true as the second argument; a
          // second failure is swallowed, and open returns normally.
          configurator.setDesiredParameters(theCamera, true);
        } catch (RuntimeException re2) {
          // Well, darn. Give up
        }
      }
    }
  }

  /**
   * Closes the camera driver if still in use.
   */
  public synchronized void close() {
    Camera theCamera = camera;
    if (theCamera != null) {
        theCamera.release();
        camera = null;
      }
  }

  /**
   * @return true if a camera is currently being used
   */
  public synchronized boolean isOpen() {
    return camera != null;
  }

  public Camera getCamera() {
    return camera;
  }

  public Point getPreviewSize() {return configurator.getPreviewSize();}


}
