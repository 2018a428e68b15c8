package com.brisatix.ui.qmui.widget.section;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ui.section.StickySection;

/**
 * RecyclerView adapter over a list of sections. Each section shows as its header, then (unless
 * folded) its items, then a loading row while it has more items to load. Binding a loading row
 * asks the Callback for the section's next page; finishLoadMore hands the page back.
 * QMUIStickySectionLayout keeps the current section's header pinned on top.
 */
public abstract class QMUIStickySectionAdapter<H, T, VH extends QMUIStickySectionAdapter.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    public static final int ITEM_TYPE_SECTION_HEADER = 0;
    public static final int ITEM_TYPE_SECTION_ITEM = 1;
    public static final int ITEM_TYPE_SECTION_LOADING = 2;

    /** Item index values of the flat rows that are not items. */
    public static final int ITEM_INDEX_SECTION_HEADER = -1;
    public static final int ITEM_INDEX_LOAD_BEFORE = -2;
    public static final int ITEM_INDEX_LOAD_AFTER = -3;

    public final List<StickySection<H, T>> sections = new ArrayList<>();
    /** For each adapter position: the section index and the item index (or ITEM_INDEX_*). */
    public final List<int[]> positions = new ArrayList<>();
    /** Sections whose loadMore request is running, so a rebind asks only once. */
    public final List<StickySection<H, T>> loadingSections = new ArrayList<>();
    public Callback<H, T> callback;
    public RecyclerView recyclerView;

    public void setCallback(Callback<H, T> callback) {
        this.callback = callback;
    }

    public void setData(List<StickySection<H, T>> data) {
        sections.clear();
        loadingSections.clear();
        if (data != null) {
            sections.addAll(data);
        }
        refresh();
    }

    public void addData(List<StickySection<H, T>> data) {
        if (data != null) {
            sections.addAll(data);
        }
        refresh();
    }

    public void clearData() {
        sections.clear();
        loadingSections.clear();
        refresh();
    }

    public List<StickySection<H, T>> getSections() {
        return sections;
    }

    /**
     * Rebuilds the flat rows from the sections and redraws the list.
     */
    public void refresh() {
        positions.clear();
        for (int i = 0; i < sections.size(); i++) {
            StickySection<H, T> section = sections.get(i);
            positions.add(new int[]{i, ITEM_INDEX_SECTION_HEADER});
            if (section.isFold()) {
                continue;
            }
            if (section.isExistBeforeDataToLoad()) {
                positions.add(new int[]{i, ITEM_INDEX_LOAD_BEFORE});
            }
            for (int j = 0; j < section.getItemCount(); j++) {
                positions.add(new int[]{i, j});
            }
            if (section.isExistAfterDataToLoad()) {
                positions.add(new int[]{i, ITEM_INDEX_LOAD_AFTER});
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The section shown at the adapter position, or null when there is none.
     */
    public StickySection<H, T> getSection(int position) {
        int sectionIndex = getSectionIndex(position);
        if (sectionIndex < 0 || sectionIndex >= sections.size()) {
            return null;
        }
        return sections.get(sectionIndex);
    }

    public int getSectionIndex(int position) {
        if (position < 0 || position >= positions.size()) {
            return -1;
        }
        return positions.get(position)[0];
    }

    public int getItemIndex(int position) {
        if (position < 0 || position >= positions.size()) {
            return -1;
        }
        return positions.get(position)[1];
    }

    public int getSectionHeaderPosition(StickySection<H, T> section) {
        int sectionIndex = sections.indexOf(section);
        for (int i = 0; i < positions.size(); i++) {
            int[] p = positions.get(i);
            if (p[0] == sectionIndex && p[1] == ITEM_INDEX_SECTION_HEADER) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds a loaded page to the section, records whether it has more on that side, and redraws.
     */
    public void finishLoadMore(StickySection<H, T> section, List<T> items, boolean loadBefore, boolean existMoreData) {
        loadingSections.remove(section);
        section.finishLoadMore(items, loadBefore, existMoreData);
        refresh();
    }

    /**
     * Folds or unfolds the section whose header is at the position.
     */
    public void toggleFold(int position) {
        StickySection<H, T> section = getSection(position);
        if (section == null) {
            return;
        }
        section.setFold(!section.isFold());
        refresh();
    }

    public void scrollToSectionHeader(StickySection<H, T> section, boolean smooth) {
        int position = section == null ? -1 : getSectionHeaderPosition(section);
        if (position < 0 || recyclerView == null) {
            return;
        }
        if (smooth) {
            recyclerView.smoothScrollToPosition(position);
        } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public int getItemCount() {
        return positions.size();
    }

    @Override
    public int getItemViewType(int position) {
        int itemIndex = getItemIndex(position);
        if (itemIndex == ITEM_INDEX_SECTION_HEADER) {
            return ITEM_TYPE_SECTION_HEADER;
        }
        if (itemIndex == ITEM_INDEX_LOAD_BEFORE || itemIndex == ITEM_INDEX_LOAD_AFTER) {
            return ITEM_TYPE_SECTION_LOADING;
        }
        return ITEM_TYPE_SECTION_ITEM;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent);
        }
        if (viewType == ITEM_TYPE_SECTION_LOADING) {
            return onCreateSectionLoadingViewHolder(parent);
        }
        return onCreateSectionItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, int position) {
        StickySection<H, T> section = getSection(position);
        int itemIndex = getItemIndex(position);
        if (itemIndex == ITEM_INDEX_SECTION_HEADER) {
            onBindSectionHeader(holder, position, section);
        } else if (itemIndex == ITEM_INDEX_LOAD_BEFORE || itemIndex == ITEM_INDEX_LOAD_AFTER) {
            boolean loadBefore = itemIndex == ITEM_INDEX_LOAD_BEFORE;
            holder.isLoadBefore = loadBefore;
            onBindSectionLoadingItem(holder, position, section, loadBefore);
            // Reaching the loading row asks for the section's next page, once per request.
            if (callback != null && !holder.isForStickyHeader && !loadingSections.contains(section)) {
                loadingSections.add(section);
                callback.loadMore(section, loadBefore);
            }
        } else {
            onBindSectionItem(holder, position, section, itemIndex);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (callback != null && pos != RecyclerView.NO_POSITION) {
                        callback.onItemClick(holder, pos);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getAdapterPosition();
                    return callback != null && pos != RecyclerView.NO_POSITION && callback.onItemLongClick(holder, pos);
                }
            });
        }
    }

    @NonNull
    public abstract VH onCreateSectionHeaderViewHolder(@NonNull ViewGroup viewGroup);

    @NonNull
    public abstract VH onCreateSectionItemViewHolder(@NonNull ViewGroup viewGroup);

    @NonNull
    public abstract VH onCreateSectionLoadingViewHolder(@NonNull ViewGroup viewGroup);

    public abstract void onBindSectionHeader(VH holder, int position, StickySection<H, T> section);

    public abstract void onBindSectionItem(VH holder, int position, StickySection<H, T> section, int itemIndex);

    public void onBindSectionLoadingItem(VH holder, int position, StickySection<H, T> section, boolean loadBefore) {
    }

    /**
     * Load requests and clicks of the list.
     */
    public interface Callback<H, T> {
        /**
         * The section's loading row was shown; answer with finishLoadMore.
         */
        void loadMore(StickySection<H, T> section, boolean loadBefore);

        void onItemClick(ViewHolder holder, int position);

        boolean onItemLongClick(ViewHolder holder, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /** True for the copy of a header that QMUIStickySectionLayout pins on top. */
        public boolean isForStickyHeader = false;
        public boolean isLoadBefore = false;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
