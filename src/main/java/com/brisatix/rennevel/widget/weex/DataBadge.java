package com.brisatix.rennevel.widget.weex;

import com.brisatix.rennevel.data.model.IBean;

/**
 * The "dataBadge" of a Weex component or navigation bar item: which account badge (code) to show,
 * whether to show it (display 1), where on the view (position) and shifted by how much (offset, dp).
 */
public class DataBadge implements IBean {

    public String code;
    public int display;
    public int position;
    public Offset offset = new Offset();

    public String getCode() {
        return code;
    }

    public int getDisplay() {
        return display;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Never null: a badge without an offset sits at (0, 0).
     */
    public Offset getOffset() {
        return offset == null ? new Offset() : offset;
    }

    public static class Offset implements IBean {
        public int x;
        public int y;

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }
}
