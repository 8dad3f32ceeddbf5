package com.eltetec.offerwall;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Stand-in for the Eltetec offerwall screen: names the offerwall and the user it was opened for. */
public class EltetecOfferwallActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getString(R.string.eltetec_app_name) + "\n" + getIntent().getStringExtra("userId"));
        setContentView(text);
    }
}
