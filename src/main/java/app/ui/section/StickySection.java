package app.ui.section;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of a sticky-section list: a header and its items. A folded section shows only its
 * header. existBefore/AfterDataToLoad tell the adapter to show a loading row that asks for more
 * items of this section.
 */
public class StickySection<H, T> {

    private final H header;
    private final ArrayList<T> itemList;
    private boolean fold;
    private boolean existBeforeDataToLoad;
    private boolean existAfterDataToLoad;

    public StickySection(H header, List<T> itemList) {
        this(header, itemList, false);
    }

    public StickySection(H header, List<T> itemList, boolean fold) {
        this.header = header;
        this.itemList = itemList == null ? new ArrayList<T>() : new ArrayList<>(itemList);
        this.fold = fold;
    }

    public H getHeader() {
        return header;
    }

    public int getItemCount() {
        return itemList.size();
    }

    public T getItemAt(int index) {
        if (index < 0 || index >= itemList.size()) {
            return null;
        }
        return itemList.get(index);
    }

    /**
     * The live list of this section; changes to it change the section.
     */
    public ArrayList<T> getItemList() {
        return itemList;
    }

    public boolean isFold() {
        return fold;
    }

    public void setFold(boolean fold) {
        this.fold = fold;
    }

    public boolean isExistBeforeDataToLoad() {
        return existBeforeDataToLoad;
    }

    public void setExistBeforeDataToLoad(boolean existBeforeDataToLoad) {
        this.existBeforeDataToLoad = existBeforeDataToLoad;
    }

    public boolean isExistAfterDataToLoad() {
        return existAfterDataToLoad;
    }

    public void setExistAfterDataToLoad(boolean existAfterDataToLoad) {
        this.existAfterDataToLoad = existAfterDataToLoad;
    }

    public void clearItems() {
        itemList.clear();
    }

    /**
     * Adds a loaded page before or after the items held, and records whether more remain on that
     * side.
     */
    public void finishLoadMore(List<T> items, boolean loadBefore, boolean existMoreData) {
        if (loadBefore) {
            if (items != null) {
                itemList.addAll(0, items);
            }
            existBeforeDataToLoad = existMoreData;
        } else {
            if (items != null) {
                itemList.addAll(items);
            }
            existAfterDataToLoad = existMoreData;
        }
    }
}
