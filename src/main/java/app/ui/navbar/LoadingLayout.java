package app.ui.navbar;

import android.view.View;

/**
 * The loading look of a page host's container: the background shown while the page loads, the
 * colour of its progress indicator, whether a refresh animates and whether the loading image shows.
 */
public class LoadingLayout {

    public final View container;
    public int indicatorColor;
    public boolean refreshAnimation;
    public boolean loadingImageVisible = true;

    public LoadingLayout(View container) {
        this.container = container;
    }

    public void setLoadingBackgroundColor(int color) {
        if (container != null) {
            container.setBackgroundColor(color);
        }
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
    }

    public void enableRefreshAnimation() {
        refreshAnimation = true;
    }

    public void hideLoadingImage() {
        loadingImageVisible = false;
    }
}
