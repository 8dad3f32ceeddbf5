package kr.evlevan.goodcoin.common;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the app's screens: each one fades in when it opens and fades out when it closes.
 */
public class FadeAniActivity extends Activity {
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
