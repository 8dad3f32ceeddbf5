package com.dravedor.sdk.greenp.v2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * 오퍼월 호출을 위한 Builder
 * // SDK 초기화 필요
 * 예)
 *
 * OfferwallBuilder builder = new OfferwallBuilder();
 * builder.setReferrer("App UniqKey"); // 광고 클릭 레퍼러 정보 등록
 * builder.setTitle("App Name"); // 오퍼월 상단에 앱 명 표시
 * builder.showOfferwall(this); // 오퍼월 호출
 */
public class OfferwallBuilder {
    /**
     * Passed to the fragment under the "referrer" argument key. It stays null if setReferrer is
     * never called.
     */
    public String referrer;
    public String title = "무료 충전소";

    public static void sendFragmentResult(OfferwallBuilder builder, OnRequestFragmentListener listener, boolean isOk,
            String message, Fragment fragment) {
        // Posting to the main looper makes the listener run on the UI thread, whatever thread
        // calls this.
        new ResultHandler(builder, Looper.getMainLooper(), listener, isOk, message, fragment).sendEmptyMessage(0);
    }

    /**
     * Set referrer app key.
     *
     * @param referrer The referrer app key.
     */
    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    /**
     * Set Title
     * @param title The referrer app Name.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 전면 오퍼월 호출
     *
     * @param activity 호출 액티비티
     */
    public void showOfferwall(final Activity activity) {
        // Can be called from any thread. The launcher runs later on the main thread, after this
        // method returns.
        new Handler(Looper.getMainLooper()).post(new OfferwallLauncher(this, activity, true));
    }

    /**
     * 전면 오퍼월 호출(뉴스피드 제외모드)
     *
     * @param activity 호출 액티비티
     */
    public void showOfferwallWithoutNewsFeed(final Activity activity) {
        new Handler(Looper.getMainLooper()).post(new OfferwallLauncher(this, activity, false));
    }

    public interface OnRequestFragmentListener {
        void onResult(boolean isOk, String message, Fragment fragment);
    }

    /**
     * FragmentActivity 호출
     * <p>
     * 사용예)
     * if(fragment == null) return "Fragment Error";
     * fragmentManager
     * .beginTransaction()
     * .replace(R.id.fragment, fragment)
     * .commit();
     * return "";
     *
     * @param activity The target {@link FragmentActivity}.
     * @param listener RequestFragListener!
     */
    public void requestOfferwallFragment(final FragmentActivity activity, final boolean showNewsFeed, final OnRequestFragmentListener listener) {
        // Prefs must be initialised before the "agree" and "isGId" flags are read below.
        AdbcUtils.initRewardPrefs(activity);

        // Consent defaults to false, so the first call always shows the privacy dialog.
        final boolean isAgree = activity.getSharedPreferences("adbc_reward", Context.MODE_PRIVATE).getBoolean("agree", false);
        //동의했을 경우
        if (isAgree) {
            final boolean isGid = activity.getSharedPreferences("adbc_reward", Context.MODE_PRIVATE).getBoolean("isGId", false);
            // getGoogleId sets isGId before registration finishes. Once it has run, later calls go
            // straight to creating the fragment.
            if (isGid) {
                // The listener is called directly on the calling thread here.
                listener.onResult(true, "", createOfferwallFragment(showNewsFeed));
            } else {
                getGoogleId(activity, showNewsFeed, listener);
            }
        } else {        // 동의하지 않은 경우
            final String title = activity.getString(R.string.adbc_gr_dialog_privacy_title);
            final String content = activity.getString(R.string.adbc_gr_dialog_privacy_terms);
            final String btnNo = activity.getString(R.string.adbc_gr_dialog_privacy_denied);
            final String btnYes = activity.getString(R.string.adbc_gr_dialog_privacy_agree);

            // Both buttons get this builder and listener. The agree path also needs the activity
            // and showNewsFeed to carry on.
            new DialogHelper(activity, activity.getSupportFragmentManager())
                    .showTwoButtonDialog(title, content, btnNo, btnYes,
                            new DisagreeClickListener(this, listener),
                            new AgreeClickListener(this, activity, showNewsFeed, listener));
        }
    }


    public void getGoogleId(final Context context, final boolean showNewsFeed, final OnRequestFragmentListener listener) {
        context.getSharedPreferences("adbc_reward", Context.MODE_PRIVATE).edit().putBoolean("isGId", true).apply();
        context.getSharedPreferences("adbc_reward", Context.MODE_PRIVATE).edit().putString("gId", "").apply();
        final String appKey = AppConfig.appKey;
        final String adid = AdbcUtils.getAndroidId(context);
        // Uses AppConfig.appKey, the Android ID and an empty token. init instead registers appId,
        // the advertising id and the user token.
        new GoogleAccountRegistrar().registerAccount(appKey, adid, "", new RegistrationCallback(this, showNewsFeed, listener));
    }

    public final Fragment createOfferwallFragment(final boolean showNewsFeed) {
        // Uses the same keys, "referrer" and "newsfeed", that OfferListFragment.onCreate reads.
        final Bundle bundle = new Bundle();
        bundle.putString("referrer", referrer);
        bundle.putBoolean("newsfeed", showNewsFeed);

        final Fragment f = new RewardListFragment();
        f.setArguments(bundle);

        return f;
    }
}
