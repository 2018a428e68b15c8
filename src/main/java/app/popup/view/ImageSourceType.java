/*
 * Adds only the Marker interface to BadgeGifLoader, forwarding its constructor arguments
 * unchanged.
 */
package app.popup.view;

import app.common.base.Marker;

public class ImageSourceType extends BadgeGifLoader implements Marker {
    public ImageSourceType(String name, int style, int position) {
        super(name, style, position);
    }
}
