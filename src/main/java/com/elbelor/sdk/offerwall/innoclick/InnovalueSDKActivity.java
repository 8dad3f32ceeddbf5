/*
 * Full-screen offerwall screen that stacks a header from ViewFactory (type "list") above an
 * InnovalueAdListView, both built from user data. The data comes from saved state when the
 * activity is recreated, otherwise from the "mUser" intent extra, and it also fixes the screen
 * orientation. The first onResume after onCreate only sets the resumed flag; each later resume
 * replaces the data with InnovalueSDK's current config, finishing with a toast if a required id is
 * null, or else feeding it to the list and refreshing. On destroy it asks the SDK to report the
 * destroy flag to its close listener and then clears that flag.
 */
package com.elbelor.sdk.offerwall.innoclick;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elbelor.sdk.offerwall.innoclick.log.Logger;
import com.elbelor.sdk.offerwall.innoclick.util.ColorParser;
import com.elbelor.sdk.offerwall.innoclick.util.Strings;
import com.elbelor.sdk.offerwall.innoclick.data.InnovalueUserData;
import com.elbelor.sdk.offerwall.innoclick.view.ViewFactory;
import com.elbelor.sdk.offerwall.innoclick.listener.ActivityEventListener;
import com.elbelor.sdk.offerwall.innoclick.listener.ContentListener;
import com.elbelor.sdk.offerwall.innoclick.ui.view.InnovalueAdListView;

public class InnovalueSDKActivity extends Activity {
    static final String tag = InnovalueSDKActivity.class.getSimpleName();

    private ContentListener listListener;
    private ActivityEventListener adListener;

    boolean resumed = false;
    private InnovalueAdListView adListView;
    InnovalueUserData userData;

    public InnovalueSDKActivity() {
        // Listeners are made in the constructor, before onCreate, since createContentView hands
        // them to the header and list views.
        listListener = new ActivityListListener(this);
        adListener = new ActivityAdListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.error(tag, "onCreate");
        overridePendingTransition(0, 0);
        // Reset here too so that after a recreation the first resume again skips the reload.
        resumed = false;

        if (savedInstanceState != null) {
            // Saved state wins over the intent so a recreated screen keeps the data stored in
            // onSaveInstanceState rather than the original extra.
            userData = (InnovalueUserData) savedInstanceState.getSerializable("user_data");
        } else {
            Intent intent = getIntent();

            try {
                userData = (InnovalueUserData) intent.getSerializableExtra("mUser");
            } catch (Exception e) {
                // userData is unset in this branch, so the locale comes from the SDK's config; the
                // return keeps the rest of onCreate from running without data.
                Toast.makeText(this, Strings.getMessage(Strings.MSG_ACTIVITY_START_FAILED, InnovalueSDK.getInstance().getConf().getUser().getLocaleCode()), Toast.LENGTH_LONG).show();
                finish();
                return;
            }
        }

        // Must run before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Only the exact string "portrait" gives portrait; any other orientation value locks the
        // screen to sensor landscape.
        if (userData.isScreenOrientationPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        setContentView(createContentView());
    }

    @Override
    protected void onResume() {
        super.onResume();

        Logger.error(tag, "onResume");

        // The first resume directly follows onCreate, which has just built the views from the
        // received data, so only later resumes reload.
        if (resumed) {
            InnovalueUserData u = InnovalueSDK.getInstance().getConf();

            if (u != null) {
                userData = u;

                Logger.debug(tag, "onResume : " + u.toString());

                // Seven user fields are required; the MAC address, device id and locale code are
                // not checked.
                if (userData.getUser().getPid() == null || userData.getUser().getUserID() == null ||
                        userData.getUser().getAndroidID() == null || userData.getUser().getAccountID() == null ||
                        userData.getUser().getAdID() == null || userData.getUser().getModel() == null ||
                        userData.getUser().getBrand() == null) {
                    Logger.error(tag, "user data null");
                    finish();
                    Toast.makeText(this, Strings.getMessage(Strings.MSG_USER_DATA_NULL, userData.getUser().getLocaleCode()), Toast.LENGTH_LONG).show();
                    return;
                }

                // setData precedes refreshView so the refresh sees the SDK's current object rather
                // than the copy from the intent.
                adListView.setData(userData);
                adListView.refreshView();
            } else {
                Logger.error(tag, "user data null!!");
				Toast.makeText(this, Strings.getMessage(Strings.MSG_USER_DATA_NULL, userData.getUser().getLocaleCode()), Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            resumed = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.error(tag, "onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.error(tag, "onDestroy");
        // Reports first, then resets, so the listener sees the flag set during this session and
        // the next session starts from false.
        InnovalueSDK.getInstance().onDestroy();
        InnovalueSDK.getInstance().setDestroyFlag(false);
    }

    @Override
    public void finish() {
        // Passing 0,0 after super.finish turns off the exit animation, matching the call in
        // onCreate for the entry.
        super.finish();
        Logger.error(tag, "finish");
        overridePendingTransition(0, 0);
    }

    private View createContentView() {
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        // Opaque white in #AARRGGBB form.
        layout.setBackgroundColor(ColorParser.parse("#ffffffff"));

        // Added first so the header sits above the list in the vertical layout.
        layout.addView(ViewFactory.create(this, listListener, userData, "list"));

        // Kept in a field because onResume calls setData and refreshView on it.
        adListView = new InnovalueAdListView(this, userData, adListener, true);
        layout.addView(adListView.initView());
        return layout;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.debug(tag, "onSaveInstanceState");
        // Stores the current object, which after a reload in onResume is the SDK's config, so
        // onCreate restores the latest data.
        outState.putSerializable("user_data", userData);
    }

}
