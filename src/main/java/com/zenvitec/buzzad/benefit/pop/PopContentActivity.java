package com.zenvitec.buzzad.benefit.pop;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * The screen pop opens: the pop unit's content. It needs a unit id; the feed and pedometer
 * screens it hosts come with their parts.
 */
public class PopContentActivity extends FragmentActivity {
    public static final String EXTRA_UNIT_ID = "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_UNIT_ID";
    public static final String EXTRA_ENTRY_POINT = "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_POP_ENTRY_POINT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String unitId = getIntent().getStringExtra(EXTRA_UNIT_ID);
        if (unitId == null || unitId.isEmpty()) {
            finish();
            return;
        }
        setContentView(R.layout.bz_pop_activity_content);
        findViewById(R.id.popContentCloseButton).setOnClickListener(v -> finish());
    }
}
