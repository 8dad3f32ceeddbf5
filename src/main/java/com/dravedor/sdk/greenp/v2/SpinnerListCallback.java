package com.dravedor.sdk.greenp.v2;

import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class SpinnerListCallback implements InboxRepository.InboxCallback{
	public final InquireDialogFragment owner;
	
	public SpinnerListCallback(InquireDialogFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void onError(String message) {
		// On error only the progress is hidden. adList and the spinner keep their previous state.
		owner.hideProgress();
	}
	
	@Override
	public void onLoaded(boolean isLastPage, ArrayList<RewardAd> items) {
		owner.hideProgress();
		// adList is stored before the adapter is set, so JoinDaySelectListener indexes the list
		// that matches the entries.
		owner.adList = items;
		String[] ads;
		if (items.size() == 0) {
			// With no ads a single placeholder entry is shown. JoinDaySelectListener handles this
			// by checking for an empty adList.
			ads = new String[]{"기타"};
		} else {
			ads = new String[items.size()];
			for (int i = 0; i < ads.length; i++) {
				ads[i] = items.get(i).getName();
			}
		}
		
		final ArrayAdapter adapter = new ArrayAdapter(owner.getContext(), R.layout.adbc_gr_item_spinner, ads);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		owner.adSpinner.setAdapter(adapter);
	}
}
