package kr.evlevan.goodcoin.common;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * FadeAniActivity for screens that hold fragments.
 */
public class FadeAniFragmentActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
