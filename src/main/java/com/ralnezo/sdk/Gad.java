package com.ralnezo.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ralnezo.sdk.filter.AdTypeFilter;
import com.ralnezo.sdk.repo.GadRepository;
import com.ralnezo.sdk.ui.GadActivity;
import com.ralnezo.sdk.ui.GadDialogActivity;
import com.ralnezo.sdk.ui.fragment.GadListFragment;

/**
 * Static entry points. Every repository call goes through the single instance that getRepository
 * creates.
 */
public class Gad {

    public static final String EXTRA_DESTINATION = "destination";

    /**
     * Stays null until the first getRepository call.
     */
    private static GadRepository sInstance;
    /**
     * Public and mutable. setProgressAnimation writes this same field.
     */
    public static boolean PROGRESS_ANIMATION = true;

    /**
     * Android 어플리케이션을 Gad에 등록한다.
     *
     * @param context Application(or Activity) Context
     * @param id Gad에 등록된 Application Id
     * @param key Gad에 등록된 Application Key
     */
    public static void init(final Context context, final String id, final String key) {
        // Without the flag, registration runs with isDebug set to true.
        init(context, id, key, true);
    }

    /**
     * Android 어플리케이션을 Gad에 등록한다.
     *
     * @param context Application(or Activity)
     * @param id Gad에 등록된 Application Id
     * @param key Gad에 등록된 Application Key
     * @param isDebug 디버그 설정 여부
     */
    public static void init(final Context context, final String id, final String key, final boolean isDebug) {
        getRepository().init(context, id, key, isDebug);
    }

    /**
     * 지정한 광고의 화면을 띄워준다.
     * @deprecated
     * @param context context
     * @param url 광고 Key
     */
    @Deprecated
    public static void goDetail(final Context context, final String url) {
        final Bundle args = new Bundle();
        // Same bundle layout as join but without the "api" flag.
        args.putString("adKey", url);
        Intent intent = new Intent(context, GadDialogActivity.class);
        intent.putExtra("args", args);
        context.startActivity(intent);
    }

    /**
     * Test/Production 서버 설정을 변경한다.
     *
     * @param useDebugServer 새로운 서버설정(Test/Production)
     */
    public static void useDebugServer(final Context context, final boolean useDebugServer) {
        getRepository().useDebugServer(context, useDebugServer);
    }

    /**
     * 서버 모드를 설정한다.
     */
    public static void setMode(final Context context, final String mode) {
        getRepository().setMode(context, mode);
    }

    /**
     * 사용자 ID 및 포인트타입 설정.
     * @param userId 사용자 ID
     * @param pointType 포인트 타입
     */
    public static void setUserInfo(final String userId, final int pointType) {
        getRepository().setUserInfo(userId, pointType);
    }

    /**
     * Gad 광고 목록을 보여준다.
     * @param context context
     */
    public static void showAdList(final Context context) {
        final Intent intent = new Intent(context, GadActivity.class);
        context.startActivity(intent);
    }

    /**
     * Gad 광고 목록을 제공하는 Fragment를 가져온다.
     */
    public static Fragment getAdListFragment(final Context context) {
        // Each call returns a new fragment with no filter set.
        return new GadListFragment();
    }

    /**
     * Gad 광고 목록을 제공하는 Fragment를 가져온다.
     * @param filter 리스트를 보여줄 광고 유형.
     */
    public static Fragment getAdListFragment(final Context context, final AdTypeFilter filter) {
        final GadListFragment fragment = new GadListFragment();
        // The filter is applied before the fragment is returned, so it is in place before the
        // caller attaches the fragment.
        fragment.setFilter(filter);
        return fragment;
    }

    /**
     * 광고 목록 화면(GadActivity)을 여는 Intent를 반환한다.
     * @return GadActivity Intent
     */
    public static Intent getGadIntent(final Context context) {
        // Targets the same activity as showAdList but leaves starting it to the caller.
        return new Intent(context, GadActivity.class);
    }

    /**
     * 선택참여 광고 참여가능 여부를 반환.
     */
    public static boolean isValid() {
        // Creates the repository if no earlier call has done so.
        return Gad.getRepository().isValid();
    }

    /**
     * 특정 광고를 실행 또는 선택참여 창을 띄워준다.
     * @param key 실행할 광고 Key
     */
    public static void join(final Context context, final String key) {
        final Bundle args = new Bundle();
        args.putString("adKey", key);
        // The "api" flag is what separates this launch from goDetail. Both send the ad key under
        // "adKey" inside the "args" extra.
        args.putBoolean("api", true);
        Intent intent = new Intent(context, GadDialogActivity.class);
        intent.putExtra("args", args);
        context.startActivity(intent);
    }

    public static void setProgressAnimation(final boolean showAnimation) {
        PROGRESS_ANIMATION = showAnimation;
    }

    public static GadRepository getRepository() {
        // The second null check inside the lock keeps two threads that both passed the outer check
        // from each creating a repository.
        if (sInstance == null) {
            synchronized (GadRepository.class) {
                if (sInstance == null) {
                    sInstance = new GadRepository();
                }
            }
        }

        return sInstance;
    }
}
