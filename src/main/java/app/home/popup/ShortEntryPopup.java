/*
 * A focusable popup window that lists PopupItem rows and opens below an anchor view, right-aligned
 * with it, optionally dimming the activity window. Items are collected in a local list and pushed
 * to the presenter only when the popup is next shown. A click dismisses the popup first, then
 * reports the item to the listener. The style setters forward to the row adapter at once and
 * return the popup for chaining.
 */
package app.home.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.rennevel.ui.ItemDecoration;
import com.brisatix.rennevel.ui.main.home.popup.ShortEntryPopupAdapter;
import com.brisatix.rennevel.ui.main.home.popup.ShortEntryPopupViewHolder;

import java.util.ArrayList;

import app.common.adapter.rv.RecyclerItemType;
import app.core.navigation.fragment.FragmentHelper;
import app.display.ScreenUtil;

public class ShortEntryPopup extends PopupWindow {

    public final int cornerRadius = 10;
    public Context context;
    public RecyclerView list;
    public OnItemClickListener listener;
    public ShortEntryPopupAdapter adapter;
    public int itemHeight, itemWidth, screenWidth, screenHeight;
    /**
     * needsRefresh is set by addItem and clearItems and consumed by showAnchored; dimBackground
     * defaults to true.
     */
    public boolean needsRefresh, dimBackground = true;
    public final int[] anchorLocation = new int[2];
    public Rect anchorBounds = new Rect();
    /**
     * Top-right gravity makes showAtLocation's x offset count from the right edge of the screen.
     */
    public int gravity = Gravity.TOP | Gravity.RIGHT;
    public ArrayList<PopupItem> items = new ArrayList<>();
    public ShortEntryAdapter<PopupItem> entryAdapter;

    public float textSize = 15;
    public int textColor = Color.parseColor("#666666");

    public ShortEntryPopup(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The constructor calls setupList before any setter runs, so the adapter starts with width and
     * height 0 until setItemWidth or setItemHeight is called.
     */
    public ShortEntryPopup(Context context, int width, int height) {
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        screenWidth = ScreenUtil.getScreenWidth(this.context);
        screenHeight = ScreenUtil.getScreenHeight(this.context);
        setWidth(width);
        setHeight(height);

        setBackgroundDrawable(new BitmapDrawable());

        setContentView(
                LayoutInflater.from(this.context).inflate(com.brisatix.rennevel.R.layout.popup_me_title, null));
        setupList();
        // The default dismiss action restores full window alpha only when dimming is on;
        // setOnDismissListener below replaces it.
        super.setOnDismissListener(() -> {
            if (dimBackground) FragmentHelper.setWindowAlpha((Activity) context, 1.0f);
        });
    }

    private void setupList() {
        list = getContentView().findViewById(com.weltanix.lakala.R.id.popup_list);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        list.setLayoutManager(manager);
        list.addItemDecoration(new ItemDecoration(context, ContextCompat.getColor(context, com.brisatix.ui.R.color.cef), 32).setRightInset(16));
        // A click dismisses the popup before notifying the listener, and a null listener just
        // closes it.
        entryAdapter = new ShortEntryAdapter<PopupItem>(context) {
            @Override
            public void onEntryClick(PopupItem item, int position) {
                ShortEntryPopup.this.dismiss();
                if (ShortEntryPopup.this.listener != null) {
                    ShortEntryPopup.this.listener.onItemClick(item, position);
                }
            }
        };
        SparseArray<RecyclerItemType> array = new SparseArray<>();
        array.put(0, new RecyclerItemType(com.brisatix.rennevel.R.layout.module_home_popup, ShortEntryPopupViewHolder.class));
        // Row type 0 uses the module_home_popup layout and ShortEntryPopupViewHolder; the
        // presenter supplies the rows.
        adapter = new ShortEntryPopupAdapter(entryAdapter, array);
        adapter.setWidth(itemWidth);
        adapter.setHeight(itemHeight);
        adapter.setTextSize(textSize);
        adapter.setTextColor(textColor);
        list.setAdapter(adapter);
    }


    /**
     * null is ignored; items shown while the popup is open appear only at the next showAnchored.
     */
    public void addItem(PopupItem item) {
        if (item != null) {
            items.add(item);
            needsRefresh = true;
        }
    }

    /**
     * Clearing an already empty list leaves needsRefresh as it was.
     */
    public void clearItems() {
        if (!items.isEmpty()) {
            items.clear();
            needsRefresh = true;
        }
    }

    /**
     * An out-of-range position gives null instead of throwing.
     */
    public PopupItem getItem(int position) {
        return (0 <= position && position < items.size()) ? items
                .get(position) : null;
    }

    public ShortEntryPopup setTextColor(int textColor) {
        this.textColor = textColor;
        adapter.setTextColor(textColor);
        return this;
    }

    public ShortEntryPopup setTextSize(float textSize) {
        this.textSize = textSize;
        adapter.setTextSize(textSize);
        return this;
    }

    public ShortEntryPopup setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        adapter.setHeight(itemHeight);
        return this;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ShortEntryPopup setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        adapter.setWidth(itemWidth);
        return this;
    }

    public ShortEntryPopup setDimBackground(boolean dimBackground) {
        this.dimBackground = dimBackground;
        return this;
    }

    public void showAnchored(View anchor) {
        // context must be an Activity or this cast throws. The alpha returns to 1.0 when the
        // popup is dismissed.
        if (dimBackground)FragmentHelper.setWindowAlpha((Activity) context, 0.5f);
        anchor.getLocationOnScreen(anchorLocation);
        anchorBounds.set(anchorLocation[0], anchorLocation[1], anchorLocation[0] + anchor.getWidth(), anchorLocation[1] + anchor.getHeight());
        if (needsRefresh) {
            needsRefresh = false;
            // The presenter gets the whole local list again, not only the items added since the
            // last show.
            entryAdapter.onListResponse(items);
        }
        // Right-aligned with the anchor, just below it
        showAtLocation(anchor, gravity, screenWidth - anchorBounds.right, anchorBounds.bottom + 20);
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(() -> {
            FragmentHelper.setWindowAlpha((Activity) context, 1.0f);
            onDismissListener.onDismiss();
        });
    }

    public interface OnItemClickListener {
        void onItemClick(PopupItem item, int position);
    }

}
