package com.igaworks.adpopcorn;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Stand-in for the AdPopcorn offerwall screen: names the offerwall and the user it was opened for. */
public class AdpopcornOfferwallActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("AdPopcorn\n" + getIntent().getStringExtra("userId"));
        setContentView(text);
    }
}
