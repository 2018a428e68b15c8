package liveness.session;

import java.util.ArrayList;
import java.util.List;

/**
 * Images picked by the session, e.g. the best frame of each action.
 */
public class ImageList {

    private final List<FaceImage> images;

    public ImageList() {
        this.images = new ArrayList<>();
    }

    public ImageList(List<FaceImage> images) {
        this.images = new ArrayList<>(images);
    }

    public int size() {
        return images.size();
    }

    public FaceImage get(int index) {
        return images.get(index);
    }

    public void add(FaceImage image) {
        images.add(image);
    }
}
