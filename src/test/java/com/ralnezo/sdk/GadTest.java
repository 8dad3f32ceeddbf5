package com.ralnezo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;

import com.ralnezo.sdk.ui.fragment.InquiryFragment;
import com.ralnezo.sdk.ui.fragment.MissionListFragment;
import com.ralnezo.sdk.ui.fragment.MissionSubmitFragment;
import com.ralnezo.sdk.ui.fragment.RewardListFragment;

import java.io.File;
import java.io.FileOutputStream;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnezo.sdk.databinding.GadItemAdvertisementBinding;
import com.ralnezo.sdk.server.GadServer;
import com.ralnezo.sdk.ui.GadActivity;
import com.ralnezo.sdk.ui.GadDialogActivity;
import com.ralnezo.sdk.ui.fragment.AdDetailFragment;
import com.ralnezo.sdk.ui.fragment.GadAdListFragment;
import com.ralnezo.sdk.ui.fragment.GadPerformFragment;
import com.ralnezo.sdk.ui.fragment.JsBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Gad's jobs as MainActivity starts them (readyAds, showGadOfferwall), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GadTest {
    private GadServer server;
    private Application app;
    /** Stands for MainActivity, which passes itself to Gad. */
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        server = GadServer.start(0);
        System.setProperty("gad.host", server.getBase());
        app = RuntimeEnvironment.getApplication();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("gad.host");
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 45000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private void initAsTheApp(String media, String gender, int age) throws InterruptedException {
        Gad.init(caller, media, "user-7");
        if (!gender.isEmpty() && age > 0) Gad.setUserInfo(gender, age);
        if (!media.isEmpty()) waitFor(Gad::isValid);
    }

    private <T extends Activity> T startNext(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private GadAdListFragment listOf(GadActivity activity) throws InterruptedException {
        waitFor(() -> findList(activity) != null && findList(activity).adapter != null && findList(activity).binding.progress.getVisibility() == View.GONE);
        return findList(activity);
    }

    private static GadAdListFragment findList(GadActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof GadAdListFragment) return (GadAdListFragment) child;
            }
        }
        return null;
    }

    private static View row(GadAdListFragment list, String title) throws InterruptedException {
        RecyclerView rv = list.binding.adList;
        waitFor(() -> rv.getChildCount() > 0);
        for (int i = 0; i < rv.getChildCount(); i++) {
            GadItemAdvertisementBinding b = androidx.databinding.DataBindingUtil.getBinding(rv.getChildAt(i));
            if (title.equals(b.title.getText().toString())) return b.header;
        }
        return null;
    }

    @Test
    public void listShowsTargetedAdsAndInstallAdOpensStoreThenAsksToLaunch() throws Exception {
        kr.evlevan.goodcoin.MainActivity main = host.MainAds.start();
        host.MainAds.call(main, "readyAds", "user-7", "M", host.MainAds.bornAged(25));
        waitFor(Gad::isValid);
        assertEquals("user-7", Gad.getRepository().getUserId());
        assertEquals("M", Gad.getRepository().getTarget().getGender());
        assertEquals(25, Gad.getRepository().getTarget().getAge());
        host.MainAds.call(main, "showGadOfferwall");
        GadActivity activity = startNext(GadActivity.class);
        GadAdListFragment list = listOf(activity);
        assertEquals(6, list.adapter.getItemCount());
        View row = row(list, "퍼즐 게임 설치하기");
        GadItemAdvertisementBinding b = androidx.databinding.DataBindingUtil.getBinding(row);
        assertEquals("300 포인트", b.point.getText().toString());
        assertEquals("설치형", b.type.getText().toString());

        row.performClick();
        GadDialogActivity dialog = startNext(GadDialogActivity.class);
        AdDetailFragment detail = (AdDetailFragment) dialog.getSupportFragmentManager().findFragmentById(R.id.fragment);
        waitFor(() -> detail.advertisement != null);
        assertEquals("퍼즐 게임 설치하기", detail.binding.top.title.getText().toString());
        detail.binding.join.performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(server.getBase() + "offer/a1", store.getDataString());
        assertEquals(app.getString(R.string.gad_sdk_reward_confirm), detail.binding.join.getText().toString());
        detail.binding.join.performClick();
        assertEquals(app.getString(R.string.gad_sdk_error_msg_package_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gadOfferIsPerformedInTheSdkAndItsRewardListed() throws Exception {
        initAsTheApp("media-1", "", 0);
        Gad.join(caller, "a4");
        GadDialogActivity dialog = startNext(GadDialogActivity.class);
        waitFor(() -> dialog.getSupportFragmentManager().findFragmentById(R.id.fragment_full) instanceof GadPerformFragment);
        GadPerformFragment perform = (GadPerformFragment) dialog.getSupportFragmentManager().findFragmentById(R.id.fragment_full);
        waitFor(() -> "function".equals(perform.script.run("typeof onPageStarted")));
        assertEquals(Boolean.FALSE, perform.script.run("shouldOverrideUrlLoading(\"" + server.getBase() + "offer/a4\")"));
        // the page calls the bridge on a binder thread, not the main one
        Thread page = new Thread(() -> new JsBridge(perform).setValid("false"));
        page.start();
        page.join();
        waitFor(() -> app.getString(R.string.gad_sdk_error_msg_ad_not_completed).equals(ShadowToast.getTextOfLatestToast()));
        new JsBridge(perform).setValid("true");
        waitFor(() -> perform.binding.shapeComplete.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.gad_sdk_msg_ad_complete), perform.binding.complete.getText().toString());
        assertTrue(Gad.getRepository().getLocalCompleteList().getValue().contains("a4"));
    }

    private GadDialogActivity openRow(GadActivity list, String title) throws InterruptedException {
        row(listOf(list), title).performClick();
        return startNext(GadDialogActivity.class);
    }

    private static <T extends Fragment> T find(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) return type.cast(child);
            }
        }
        return null;
    }

    @Test
    public void missionIsJoinedSubmittedAndShownInTheHelpDeskWithAnInquiry() throws Exception {
        initAsTheApp("media-1", "F", 30);
        Gad.showAdList(caller);
        GadActivity list = startNext(GadActivity.class);
        // 1st: the mission page opens with the account; 2nd: the server says it is in progress
        AdDetailFragment detail = (AdDetailFragment) openRow(list, "회원가입 인증 미션").getSupportFragmentManager().findFragmentById(R.id.fragment);
        waitFor(() -> detail.advertisement != null);
        detail.binding.join.performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(server.getBase() + "offer/a3?email=user-7", shadowOf(app).getNextStartedActivity().getDataString());
        AdDetailFragment again = (AdDetailFragment) openRow(list, "회원가입 인증 미션").getSupportFragmentManager().findFragmentById(R.id.fragment);
        waitFor(() -> again.advertisement != null);
        again.binding.join.performClick();
        waitFor(() -> Gad.getRepository().getLocalMissionList().getValue().contains("a3"));
        assertEquals("미션 진행 중입니다. 인증을 제출해 주세요.", ShadowToast.getTextOfLatestToast());

        // 3rd: the submit screen; its first slot (a generated click callback) opens the picker
        GadDialogActivity dialog = openRow(list, "회원가입 인증 미션");
        MissionSubmitFragment submit = (MissionSubmitFragment) dialog.getSupportFragmentManager().findFragmentById(R.id.fragment);
        waitFor(() -> submit.binding.getAdvertisement() != null);
        TextView require = (TextView) ((android.view.ViewGroup) submit.binding.iconPencil.getParent()).getChildAt(1);
        waitFor(() -> require.getText().length() > 0);
        assertEquals("회원가입 완료 화면을 캡처해 올려 주세요.", require.getText().toString());
        submit.binding.confirm.performClick();
        assertEquals(app.getString(R.string.gad_sdk_error_msg_image_not_found), ShadowToast.getTextOfLatestToast());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((View) submit.binding.image0.getParent()).performClick();
        Intent pick = shadowOf(dialog).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = new File(app.getCacheDir(), "proof.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        submit.onActivityResult(1001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(800, submit.bitmaps.get(0).getWidth());
        assertEquals(600, submit.bitmaps.get(0).getHeight());
        submit.binding.edit.setText("가입 완료했습니다");
        submit.binding.confirm.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(dialog::isFinishing);

        // help desk from the list's toolbar: missions, rewards and an inquiry about a joined ad
        listOf(list).binding.toolbar.getMenu().performIdentifierAction(listOf(list).binding.toolbar.getMenu().getItem(0).getItemId(), 0);
        waitFor(() -> find(list, MissionListFragment.class) != null && find(list, MissionListFragment.class).adapter.missions != null);
        MissionListFragment missions = find(list, MissionListFragment.class);
        assertEquals(1, missions.adapter.getItemCount());
        assertEquals(View.GONE, missions.binding.empty.getVisibility());
        RewardListFragment rewards = find(list, RewardListFragment.class);
        waitFor(() -> rewards.adapter.rewards != null);
        assertEquals(View.VISIBLE, rewards.binding.empty.getVisibility());

        InquiryFragment inquiry = find(list, InquiryFragment.class);
        waitFor(() -> inquiry.questions.size() == 3);
        inquiry.binding.upload.performClick();
        assertEquals(app.getString(R.string.gad_sdk_help_msg_select_ad), ShadowToast.getTextOfLatestToast());
        inquiry.binding.spinnerQuestion.getListView().performItemClick(null, 1, 1);
        assertEquals("a3", inquiry.selectedQuestion.join.getAdvertisement().getKey());
        inquiry.binding.edit.setText("적립이 안 됐어요");
        inquiry.binding.inquire.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !inquiry.binding.inquire.isEnabled());
        assertEquals(app.getString(R.string.gad_sdk_msg_inquiry_success, "user-7"), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void gatesAndFailuresOfTheJoinFlow() throws Exception {
        // without a media key the server refuses the setup, and the detail screen closes at once
        initAsTheApp("", "", 0);
        Gad.goDetail(caller, "a1");
        assertTrue(startNext(GadDialogActivity.class).isFinishing());

        // an under-20 user is not shown the adult survey; an app that is already installed is
        // completed locally instead of joined, and leaves the list
        Gad.useDebugServer(caller, true);
        initAsTheApp("media-2", "M", 15);
        android.content.pm.PackageInfo shop = new android.content.pm.PackageInfo();
        shop.packageName = "com.example.shop";
        shop.applicationInfo = new android.content.pm.ApplicationInfo();
        shop.applicationInfo.packageName = "com.example.shop";
        shadowOf(app.getPackageManager()).installPackage(shop);
        Gad.showAdList(caller);
        GadActivity list = startNext(GadActivity.class);
        assertEquals(5, listOf(list).adapter.getItemCount());
        AdDetailFragment detail = (AdDetailFragment) openRow(list, "쇼핑 앱 실행하기").getSupportFragmentManager().findFragmentById(R.id.fragment);
        waitFor(() -> detail.advertisement != null);
        detail.binding.join.performClick();
        assertEquals("이미 설치된 어플리케이션 입니다.", ShadowToast.getTextOfLatestToast());
        listOf(list).binding.swipe.setRefreshing(true);
        listOf(list).load();
        waitFor(() -> findList(list).adapter.getItemCount() == 4);

        // with the server gone the join check fails with the SDK's own message
        AdDetailFragment other = (AdDetailFragment) openRow(list, "퍼즐 게임 설치하기").getSupportFragmentManager().findFragmentById(R.id.fragment);
        waitFor(() -> other.advertisement != null);
        server.stop();
        other.binding.join.performClick();
        waitFor(() -> app.getString(R.string.gad_sdk_error_msg_ad_join).equals(ShadowToast.getTextOfLatestToast()));
        server = GadServer.start(0);
    }
}
