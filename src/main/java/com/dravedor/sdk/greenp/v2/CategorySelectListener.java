/*
 * Reacts to the inquiry type spinner by loading the user's ads into the ad spinner for position 0,
 * or by replacing them with a single disabled entry for any other position.
 */
package com.dravedor.sdk.greenp.v2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

public class CategorySelectListener implements AdapterView.OnItemSelectedListener {
    public final InquireDialogFragment fragment;

    public CategorySelectListener(InquireDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Position 0 is the ad reward inquiry type. Progress is shown, the list is fetched through
        // adLoader with arguments 1 and 40, and SpinnerListCallback receives it.
        if (pos == 0) {
            // 광고적립 문의의 경우
            InquireDialogFragment fg = fragment;
            fg.showProgress();
            fg.adLoader.fetchList(fg.getContext(), 1, 40, new SpinnerListCallback(fg));
            fragment.adSpinner.setEnabled(true);
        }
        else {
            // Clearing adList drops ads loaded earlier, so the submit path sees an empty list
            // while the other type is chosen.
            fragment.adList.clear();
            String [] items = {"기타"};
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(fragment.getContext(), R.layout.adbc_gr_item_spinner, items);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            fragment.adSpinner.setAdapter(adapter);
            fragment.adSpinner.setEnabled(false);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
