package app.album.capture;

/**
 * Where captured photos are stored: public (gallery) or private storage, shared through the
 * given FileProvider authority.
 */
public class CaptureConfig {

    public final boolean isPublic;
    public final String authority;

    public CaptureConfig(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
