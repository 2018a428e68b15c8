/*
 * Sample entry for store photos that uses a caller-supplied click listener and picks an icon URL
 * and a hint by list position.
 */
package app.camera.sample.item;

import android.view.View;

public class StoreSampleItem extends SampleItem {

    public View.OnClickListener clickListener;

    public StoreSampleItem(String name, View.OnClickListener clickListener) {
        super(name);
        this.clickListener = clickListener;
    }

    @Override
    public View.OnClickListener getClickListener(int position) {
        return clickListener;
    }

    /**
     * Only positions 8, 9 and 10 have an icon; any other position yields an empty string here,
     * while getHint yields null.
     */
    @Override
    public Object getIcon(int position) {
        switch (position) {
            case 8:
                return "http://cdn.example/icon/outdoor.jpg";
            case 9:
                return "http://cdn.example/icon/indoor.jpg";
            case 10:
                return "http://cdn.example/icon/checkstand.jpg";
        }
        return "";
    }

    @Override
    public String getHint(int position) {
        switch (position) {
            case 8:
                return "要求清晰可见完整门头，及结算人与门头的合照";
            case 9:
                return "要求可见实际经营内容场景";
            case 10:
                return "要求结算人站立在收银台内合照，可见大部分收银台";
        }
        return null;
    }
}
