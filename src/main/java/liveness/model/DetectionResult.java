package liveness.model;

/**
 * The outcome of a finished detection session: the result package (face images and device
 * report) to upload for verification; null when no package was built.
 */
public class DetectionResult {

    public final String packageContent;

    public DetectionResult(String packageContent) {
        this.packageContent = packageContent;
    }

    public String getPackageContent() {
        return packageContent;
    }
}
