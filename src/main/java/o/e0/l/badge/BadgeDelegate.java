package o.e0.l.badge;

import android.view.View;

/**
 * A badge drawn over a target view: a dot, a number or a short text, placed by gravity and offset.
 */
public interface BadgeDelegate {

    /** null hides the badge, "" shows a dot, anything else is shown as text. */
    BadgeDelegate setBadgeText(String text);

    String getBadgeText();

    BadgeDelegate setBadgePadding(float padding, boolean isDpValue);

    /** A combination of {@link android.view.Gravity} flags placing the badge on the target. */
    BadgeDelegate setBadgeGravity(int gravity);

    BadgeDelegate setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    void hide(boolean animate);

    /** The view that draws the badge. */
    View getBadgeView();
}
