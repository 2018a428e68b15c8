/*
 * One popup row: its text plus an optional title, hint and badge count. The setters return the
 * item so calls can be chained.
 */
package app.home.popup;

public class PopupItem {
    // 文本内容
    public CharSequence text;
    public String title;
    public String hint;
    /**
     * Starts at 0 and keeps whatever count the setter gives.
     */
    public int badgeCount = 0;

    public PopupItem(CharSequence text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getHint() {
        return hint;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public CharSequence getText() {
        return text;
    }

    public PopupItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public PopupItem setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
        return this;
    }

    public PopupItem setHint(String hint) {
        this.hint = hint;
        return this;
    }
}
