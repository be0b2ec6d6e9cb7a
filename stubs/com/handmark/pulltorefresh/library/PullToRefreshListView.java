/*
 * Stand-in for the pull-to-refresh library, which no registry serves: a ListView whose first row
 * is a header that tells the refresh state, so item positions count from 1.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	private TextView header;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView listView = new ListView(context);
		header = new TextView(context);
		header.setPadding(0, 16, 0, 16);
		header.setGravity(android.view.Gravity.CENTER);
		header.setText("下拉刷新");
		listView.addHeaderView(header, null, false);
		return listView;
	}

	@Override
	protected boolean isAtStart() {
		return refreshableView.getFirstVisiblePosition() == 0
				&& (refreshableView.getChildCount() == 0 || refreshableView.getChildAt(0).getTop() >= 0);
	}

	@Override
	protected boolean isAtEnd() {
		return refreshableView.getLastVisiblePosition() >= refreshableView.getCount() - 1;
	}

	@Override
	protected void showRefreshing(boolean refreshing) {
		header.setText(refreshing ? "正在刷新..." : "下拉刷新");
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}

	/** Shows the view in place of the list while the list has nothing to show. */
	public void setEmptyView(View emptyView) {
		if (emptyView.getParent() == null) {
			addView(emptyView);
		}
		refreshableView.setEmptyView(emptyView);
	}
}
