/*
 * Keeps the shared size and text style for popup entry cells, and each view holder reads them when
 * it binds an item. Width and height stay 0 until set, and text size starts at 15 with a grey
 * colour. Selection follows the base adapter's default rule for the view type.
 */
package com.brisatix.rennevel.ui.main.home.popup;

import android.graphics.Color;
import android.util.SparseArray;

import com.brisatix.rennevel.ui.adapter.BaseRenneVelAdapter;

import app.home.popup.PopupItem;
import app.common.adapter.rv.RecyclerItemType;
import app.ui.state.paging.list.ListView;

public class ShortEntryPopupAdapter extends BaseRenneVelAdapter<PopupItem> {

    /**
     * While either width or height is 0 (the default), the view holder leaves the cell's layout
     * params alone; it resizes only when both are nonzero.
     */
    public int width;
    public int height;

    public float textSize = 15;
    public int textColor = Color.parseColor("#666666");


    public ShortEntryPopupAdapter(ListView<PopupItem> listView, SparseArray<RecyclerItemType> viewTypes) {
        super(listView, viewTypes);

    }

    @Override
    public boolean isSelectable(int viewType) {
        return isDefaultSelectable(viewType);
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
