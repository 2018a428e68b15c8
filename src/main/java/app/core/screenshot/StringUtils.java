package app.core.screenshot;

import com.brisatix.screenshot.ScreenShotInfo;

/**
 * Receives each screenshot that ScreenShotManager.registerScreenshot detected.
 */
public interface StringUtils {
    void onResult(ScreenShotInfo info);
}
