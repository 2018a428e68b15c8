/*
 * Shows a RecyclerView with a FrameLayout laid over its top edge, which holds a copy of the
 * current section's header. Every scroll, and every adapter change once posted, runs
 * updateStickyHeader. That method finds the header of the first visible row's section through the
 * adapter, binds it into one reused holder, and slides the copy up as the next header's row
 * reaches it. setAdapter owns the observer registration and clears the pinned state, so replacing
 * the adapter must go through it.
 */
package com.brisatix.ui.qmui.widget.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView for a QMUIStickySectionAdapter, with the header of the section at the top of the
 * list pinned above it. The next section's header pushes the pinned one up as it arrives.
 */
public class QMUIStickySectionLayout extends FrameLayout {

    public final RecyclerView recyclerView;
    public final FrameLayout stickyContainer;
    /**
     * Null when the adapter was set with sticky false, which turns updateStickyHeader into an
     * early return.
     */
    public QMUIStickySectionAdapter<?, ?, QMUIStickySectionAdapter.ViewHolder> adapter;
    /**
     * Created on the first pin and reused for every section; setAdapter clears it because it came
     * from the previous adapter.
     */
    public QMUIStickySectionAdapter.ViewHolder stickyHolder;
    /**
     * Adapter position last bound into stickyHolder; NO_POSITION forces a rebind on the next
     * update.
     */
    public int stickyPosition = RecyclerView.NO_POSITION;
    /**
     * The adapter that stickyObserver is registered with, kept so the next setAdapter can
     * unregister it.
     */
    private RecyclerView.Adapter<?> observedAdapter;
    private RecyclerView.AdapterDataObserver stickyObserver;

    public QMUIStickySectionLayout(@NonNull Context context) {
        this(context, null);
    }

    public QMUIStickySectionLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUIStickySectionLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the RecyclerView so it is drawn over the list; it stays GONE until a header
        // needs pinning.
        stickyContainer = new FrameLayout(context);
        stickyContainer.setVisibility(View.GONE);
        addView(stickyContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                updateStickyHeader();
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public <H, T, VH extends QMUIStickySectionAdapter.ViewHolder> void setAdapter(QMUIStickySectionAdapter<H, T, VH> adapter) {
        setAdapter(adapter, true);
    }

    /**
     * With sticky false the headers scroll away with the list.
     */
    @SuppressWarnings("unchecked")
    public <H, T, VH extends QMUIStickySectionAdapter.ViewHolder> void setAdapter(QMUIStickySectionAdapter<H, T, VH> adapter, boolean sticky) {
        // Detach from the previous adapter first, or its changes would keep posting updates after
        // the swap.
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(stickyObserver);
            observedAdapter = null;
        }
        recyclerView.setAdapter(adapter);
        // The double cast drops the type arguments so any adapter fits the wildcard field.
        this.adapter = sticky ? (QMUIStickySectionAdapter<?, ?, QMUIStickySectionAdapter.ViewHolder>) (QMUIStickySectionAdapter<?, ?, ?>) adapter : null;
        stickyHolder = null;
        stickyPosition = RecyclerView.NO_POSITION;
        stickyContainer.removeAllViews();
        stickyContainer.setVisibility(View.GONE);
        if (sticky) {
            stickyObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // Rebind the pinned header after the list has laid out its new rows.
                    stickyPosition = RecyclerView.NO_POSITION;
                    post(QMUIStickySectionLayout.this::updateStickyHeader);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Each finer-grained change is handled as a full change, because any of them
                    // can move section headers.
                    onChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    onChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    onChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    onChanged();
                }
            };
            adapter.registerAdapterDataObserver(stickyObserver);
            observedAdapter = adapter;
        }
    }

    /**
     * Pins the header of the section of the first visible row, once that header has scrolled off.
     */
    public void updateStickyHeader() {
        // Any layout manager that is not a LinearLayoutManager or a subclass of it gets no pinned
        // header, and the container keeps its current state.
        if (adapter == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION || adapter.getItemCount() == 0) {
            stickyContainer.setVisibility(View.GONE);
            return;
        }
        // A negative header position is handled below as a section with no header, which hides the
        // pinned copy.
        int headerPosition = adapter.getSectionHeaderPosition((app.ui.section.StickySection) adapter.getSection(first));
        View firstView = layoutManager.findViewByPosition(first);
        // When the first visible row is the header itself and its top has not gone above the
        // list's edge, the real header is fully visible and the copy would only duplicate it.
        boolean headerFullyShown = headerPosition == first && firstView != null && firstView.getTop() >= 0;
        if (headerPosition < 0 || headerFullyShown) {
            stickyContainer.setVisibility(View.GONE);
            return;
        }
        if (stickyHolder == null) {
            stickyHolder = adapter.createViewHolder(stickyContainer, QMUIStickySectionAdapter.ITEM_TYPE_SECTION_HEADER);
            stickyHolder.isForStickyHeader = true;
            stickyContainer.addView(stickyHolder.itemView);
        }
        // Bind only when the section changes, so scrolling within one section does not rebind on
        // every frame.
        if (stickyPosition != headerPosition) {
            adapter.bindViewHolder(stickyHolder, headerPosition);
            stickyPosition = headerPosition;
        }
        stickyContainer.setVisibility(View.VISIBLE);

        // The next section's header pushes the pinned one up.
        float offset = 0;
        int stickyHeight = stickyContainer.getHeight();
        // Only the first header found after the first visible row counts. Example: pinned height
        // 100 px and that header's top at 60 px gives an offset of -40, so the copy is drawn 40 px
        // higher; at 100 px or lower the offset stays 0.
        for (int i = first + 1; i <= layoutManager.findLastVisibleItemPosition(); i++) {
            if (adapter.getItemViewType(i) == QMUIStickySectionAdapter.ITEM_TYPE_SECTION_HEADER) {
                View next = layoutManager.findViewByPosition(i);
                if (next != null && next.getTop() < stickyHeight) {
                    offset = next.getTop() - stickyHeight;
                }
                break;
            }
        }
        stickyContainer.setTranslationY(offset);
    }
}
