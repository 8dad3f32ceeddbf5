/*
 * Switches a MyInfoAdapter row between expanded and collapsed on each click. It reads the current
 * state from the Boolean tag on holder.expandState and passes the new state, label, arrow icon and
 * detail visibility to MyInfoAdapter.bindRow.
 */
package com.dravedor.sdk.greenp.v2;

import android.view.View;

/**
 * 버튼 클릭시 표시, 숨김
 */
public class ToggleClickListener implements View.OnClickListener {

	public final MyInfoAdapter.MyInfoViewHolder holder;
	public final MyInfoAdapter owner;

	public ToggleClickListener(MyInfoAdapter adapter, MyInfoAdapter.MyInfoViewHolder viewHolder) {
		this.owner = adapter;
		this.holder = viewHolder;
	}

	@Override
	public void onClick(View view) {
		// A missing tag counts as collapsed, so the first click expands the row.
		if (holder.expandState.getTag() != null && (Boolean) holder.expandState.getTag()) {
			MyInfoAdapter.bindRow(owner, holder, false, owner.m_context.getString(R.string.adbc_gr_common_show), R.drawable.adbc_gr_ic_baseline_arrow_drop_down_24, View.GONE);
		} else {
			MyInfoAdapter.bindRow(owner, holder, true, owner.m_context.getString(R.string.adbc_gr_common_close), R.drawable.adbc_gr_ic_baseline_arrow_drop_up_24, View.VISIBLE);
		}
	}
}
