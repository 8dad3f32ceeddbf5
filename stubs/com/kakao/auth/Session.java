/* Stand-in for the Kakao SDK v1 (sign-in and KakaoLink service, not served here): the members the app calls. There is no KakaoTalk or Kakao account on this host. */
package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;

import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;

/** The sign-in session. It never opens here: open() reports a failure to the callbacks. */
public class Session {
    private static final Session current = new Session();
    private final List<ISessionCallback> callbacks = new ArrayList<>();

    public static Session getCurrentSession() {
        return current;
    }

    public void addCallback(ISessionCallback callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }

    public boolean isOpened() {
        return false;
    }

    /** No stored sign-in token: nothing to open. */
    public boolean checkAndImplicitOpen() {
        return false;
    }

    public void open(AuthType authType, Activity activity) {
        KakaoException e = new KakaoException("Kakao sign-in is not available on this host");
        for (ISessionCallback callback : new ArrayList<>(callbacks)) callback.onSessionOpenFailed(e);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
