package com.dravedor.sdk.greenp.v2;

import android.view.View;
import android.widget.AdapterView;

/**
 * Fills the date field with the join day of the ad picked in the spinner.
 */
public class JoinDaySelectListener implements AdapterView.OnItemSelectedListener {
    public final InquireDialogFragment screen;

    public JoinDaySelectListener(InquireDialogFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // With no ads the spinner holds only a placeholder entry, so no ad matches the position
        // and the field is cleared.
        if (screen.adList == null || screen.adList.size() == 0)
        {
            final String d = "";
            screen.dateField.setText(d);
            return;
        }
        // The position indexes adList directly, so the spinner entries must be built in adList
        // order.
        final RewardAd item = screen.adList.get(position);
        final String d = item.getJoinDay();
        screen.dateField.setText(d);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
