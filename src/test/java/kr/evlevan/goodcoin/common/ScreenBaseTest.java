package kr.evlevan.goodcoin.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** What every screen rests on: the 911 and 912 dialogs, the tab fragments' base, the web page screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreenBaseTest {
    static Dialog dialogSaying(String msg) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(msg, ((TextView) dialog.findViewById(R.id.dialog_frame_message_text)).getText().toString());
        return dialog;
    }

    @Test
    public void code911ClosesTheApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtil.showTerminatedDialog(activity, "closed");
        Dialog dialog = dialogSaying("closed");
        dialog.findViewById(R.id.dialog_frame_ok_button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void code912StartsTheAppAnew() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtil.showRestartAppDialog(activity, "restart");
        dialogSaying("restart").findViewById(R.id.dialog_frame_ok_button).performClick();
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent launch = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("kr.evlevan.goodcoin.MainActivity", launch.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    public static class Tab extends TabItemFragment {
        public Tab() {
            init(R.layout.layout_dialog_frame_message, "Tab", "tab");
        }
    }

    @Test
    public void aTabFragmentShowsItsLayoutInItsHost() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Tab tab = new Tab();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        assertNotNull(tab.getView().findViewById(R.id.dialog_frame_message_text));
        assertSame(host, tab.getLifecycleActivity());
        assertEquals("tab", tab.tabName);
    }

    @Test
    public void theWebPageScreenLoadsTheGivenUrl() {
        Intent intent = new Intent().putExtra("title", "Terms").putExtra("request_url", "http://127.0.0.1:1/terms.html");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Terms", ((TextView) page.getChildAt(0)).getText().toString());
        assertEquals("http://127.0.0.1:1/terms.html", shadowOf((WebView) page.getChildAt(1)).getLastLoadedUrl());
    }
}
