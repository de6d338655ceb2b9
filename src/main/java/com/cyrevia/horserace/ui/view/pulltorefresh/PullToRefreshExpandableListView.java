/*
 * Builds the refreshable view as an ExpandableListView from the same attributes. Its setEmptyView
 * is redirected to the outer view, which adds the empty view to the wrapper and then hands it back
 * through setEmptyViewInternal.
 */
package com.cyrevia.horserace.ui.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * Pull-to-refresh around an ExpandableListView. The tag's standard list attributes reach the inner
 * list.
 */
public class PullToRefreshExpandableListView extends PullToRefreshAdapterViewBase<ExpandableListView> {

	public PullToRefreshExpandableListView(Context context) {
		super(context);
	}

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		// Passing the tag's attrs lets the standard list attributes set on the outer tag configure
		// this inner list.
		ExpandableListView listView = new InternalExpandableListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}

	/**
	 * Sends setEmptyView to the outer view, which places the empty view.
	 */
	private class InternalExpandableListView extends ExpandableListView implements EmptyViewMethodAccessor {

		public InternalExpandableListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshExpandableListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			// The super call reaches the list's own setEmptyView and skips the override above, so
			// the outer call back into the inner view does not loop.
			super.setEmptyView(emptyView);
		}
	}
}
