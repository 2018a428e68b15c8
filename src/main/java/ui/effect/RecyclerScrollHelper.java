/*
 * Scrolls a RecyclerView so a target item ends up aligned to the top. scrollTo compares the target
 * with the range of attached children. It offsets directly when the target is on screen, and
 * scrolls toward it otherwise. When the target lies below the range, the smooth scroll only brings
 * it into view, so the position is stored and pending is set. The scroll listener then repeats
 * scrollTo once scrolling goes idle, which aligns it.
 */
package ui.effect;

import androidx.recyclerview.widget.RecyclerView;

import app.common.base.Marker;

public class RecyclerScrollHelper implements Marker {
	public RecyclerView recyclerView;
	public int targetPosition;
	public boolean pending;

	public RecyclerScrollHelper( RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged( RecyclerView recyclerView, int newState ) {
				super.onScrollStateChanged(recyclerView, newState);
				// Runs only after a downward scroll set pending; clearing it first ensures the
				// second scrollTo, now in the visible branch, does not loop.
				if (isPending( RecyclerScrollHelper.this) && newState == RecyclerView.SCROLL_STATE_IDLE) {
					setPending(RecyclerScrollHelper.this, false);
					scrollTo(getTargetPosition( RecyclerScrollHelper.this));
				}
			}
		});
	}

	public static boolean isPending(RecyclerScrollHelper helper) {
		return helper.pending;
	}

	public static boolean setPending(RecyclerScrollHelper helper, boolean value) {
		helper.pending = value;
		return value;
	}

	public static int getTargetPosition(RecyclerScrollHelper helper) {
		return helper.targetPosition;
	}

	public void scrollTo( int position) {
		final RecyclerView recyclerView = this.recyclerView;
		// Adapter positions of the first and last attached children, i.e. the visible range.
		int top = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
		int bottom = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

		if (position < top) {
			recyclerView.smoothScrollToPosition(position);
		} else if (position <= bottom) {
			// With visible range 5..12 and target 8, child 3 is used, and scrolling by its top
			// moves it to the top edge.
			int childIndex = position - top;
			if (!(childIndex >= 0 && childIndex < recyclerView.getChildCount()))
				return;
			int offset = recyclerView.getChildAt(childIndex).getTop();
			recyclerView.smoothScrollBy(0, offset);
		} else {
			// This scroll stops once the item is visible, usually at the bottom. For range 5..12
			// and target 20, the idle listener later calls scrollTo(20) again to align it.
			recyclerView.smoothScrollToPosition(position);
			this.targetPosition = position;
			pending = true;
		}
	}
}
