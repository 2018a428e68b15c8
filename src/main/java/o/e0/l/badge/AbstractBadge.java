/*
 * Holds the data for one named badge (count, title, subtitle, style, position) and renders it
 * through a BadgeDelegate that subclasses create. attachTo must run first: it creates the delegate
 * and places it by an anchor code. Until then badge is null, and hide and refresh do nothing.
 * Setters only store values, so refresh must be called for a change to reach the view.
 */
package o.e0.l.badge;

import android.graphics.Point;
import android.view.Gravity;
import android.view.View;

public abstract class AbstractBadge {
	public String name;
	public int count;
	public int position;
	public int style;
	public BadgeDelegate badge;
	public Long timestamp;
	public String title;
	public String subtitle;
	public Integer limit;
	public AbstractBadge(String name, int style, int position) {
		this.style = style;
		this.name = name;
		this.position = position;
	}

	public void hide(){
		if(badge != null){
			badge.hide(false);
		}
	}

	public abstract BadgeDelegate createBadgeView(View view);

	public BadgeDelegate getBadge() {
		return badge;
	}

	public int getPosition(){
		return position;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public Integer getLimit() {
		return limit;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public int getStyle() {
		return style;
	}

	/**
	 * Style 0 passes null text, 1 an empty string, 2 the count, 3 the subtitle and 4 the title via
	 * applyTitle; any other style changes nothing. For style 2 a count of 5 shows "5", while 0 or
	 * a negative count hides the badge instead.
	 */
	public void refresh() {
		if (badge == null) {
			return;
		}
		switch (style) {
			case 0:
				badge.setBadgeText(null);
				break;
			case 1:
				badge.setBadgeText("");
				break;
			case 2:
				if (count <= 0) {
					badge.hide(false);
				} else {
					badge.setBadgeText(String.valueOf(count));
				}
				break;
			case 3:
				badge.setBadgeText(subtitle);
				break;
			case 4:
				// Style 4 hands the title to the subclass, then shows the badge with zero padding
				// and empty text.
				applyTitle(title);
				badge.setBadgePadding(0, false);
				badge.setBadgeText("");
				break;
			default:
				break;
		}
	}

	public abstract void applyTitle(String title);

	public BadgeDelegate attachTo(View view, int anchor, Point offset) {
		badge = createBadgeView(view);
		int gravity;
		// Anchor codes run clockwise from the right edge: 1 middle-right, 2 bottom-right, 3
		// bottom-center, 4 bottom-left, 5 middle-left, 6 top-left, 7 top-center, 8 center. Code 0
		// and any other value fall back to top-right.
		switch(anchor){
			case 1:
				gravity = Gravity.CENTER_VERTICAL | Gravity.END;
				break;
			case 2:
				gravity = Gravity.BOTTOM | Gravity.END;
				break;
			case 3:
				gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				break;
			case 4:
				gravity = Gravity.BOTTOM | Gravity.START;
				break;
			case 5:
				gravity = Gravity.CENTER_VERTICAL | Gravity.START;
				break;
			case 6:
				gravity = Gravity.TOP | Gravity.START;
				break;
			case 7:
				gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
				break;
			case 8:
				gravity = Gravity.CENTER;
				break;
			default:
				gravity = Gravity.TOP | Gravity.END;
		}
		badge.setBadgeGravity(gravity);
		// offset must be non-null; its x and y are passed straight through as the gravity offset.
		badge.setGravityOffset(offset.x, offset.y, false);
		return badge;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
}
