package com.cyrevia.horserace.ui.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView. The tag's standard ListView attributes reach the inner list.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new InternalListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}

	/**
	 * Sends setEmptyView to the outer view, which places the empty view.
	 */
	private class InternalListView extends ListView implements EmptyViewMethodAccessor {

		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
