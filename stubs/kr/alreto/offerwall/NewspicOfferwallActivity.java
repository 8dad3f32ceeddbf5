package kr.alreto.offerwall;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Map;

/** Stand-in for the Newspic offerwall screen: names the offerwall and the parameters it was opened with. */
public class NewspicOfferwallActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<?, ?> parameters = (Map<?, ?>) getIntent().getSerializableExtra("parameters");
        TextView text = new TextView(this);
        text.setText(getString(R.string.app_name_newspic) + "\n" + parameters);
        setContentView(text);
    }
}
