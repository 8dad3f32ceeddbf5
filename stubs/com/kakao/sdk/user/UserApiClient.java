/*
 * Stand-in for the Kakao SDK v2 user API (see com.kakao.sdk.common.KakaoSdk), a sign-in service. There
 * is no Kakao server and no Kakao login page here: the account that the person would sign in with is
 * the one that a test or run gives to signInAs; with none, a login ends as if the person closed the
 * login page (ClientErrorCause.Cancelled). A login gives a new token; me() answers for the logged-in
 * account, and logout and unlink drop the token (unlink also forgets the account).
 */
package com.kakao.sdk.user;

import android.content.Context;

import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.common.KakaoSdk;
import com.kakao.sdk.common.model.ClientError;
import com.kakao.sdk.common.model.ClientErrorCause;
import com.kakao.sdk.user.model.User;

import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class UserApiClient {
    private static final UserApiClient INSTANCE = new UserApiClient();
    private User account;
    private OAuthToken token;

    public static UserApiClient getInstance() {
        return INSTANCE;
    }

    /** The account that the person signs in with on the (absent) Kakao login page; null for none. */
    public synchronized void signInAs(User account) {
        this.account = account;
        this.token = null;
    }

    /** True when the KakaoTalk app is installed, which the KakaoTalk login goes through. */
    public boolean isKakaoTalkLoginAvailable(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage("com.kakao.talk") != null;
    }

    public void loginWithKakaoTalk(Context context, Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        if (!isKakaoTalkLoginAvailable(context)) {
            callback.invoke(null, new ClientError(ClientErrorCause.NotSupported, "KakaoTalk is not installed"));
            return;
        }
        login(callback);
    }

    public void loginWithKakaoAccount(Context context, Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        login(callback);
    }

    private void login(Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        OAuthToken result = null;
        ClientError error = null;
        synchronized (this) {
            if (KakaoSdk.getAppKey() == null || KakaoSdk.getAppKey().isEmpty()) {
                error = new ClientError(ClientErrorCause.IllegalState, "KakaoSdk.init was not called");
            } else if (account == null) {
                error = new ClientError(ClientErrorCause.Cancelled, "login cancelled");
            } else {
                result = token = new OAuthToken(UUID.randomUUID().toString());
            }
        }
        callback.invoke(result, error);
    }

    public void me(Function2<? super User, ? super Throwable, Unit> callback) {
        User user;
        synchronized (this) {
            user = token == null ? null : account;
        }
        callback.invoke(user, user == null ? new ClientError(ClientErrorCause.TokenNotFound, "not logged in") : null);
    }

    public void logout(Function1<? super Throwable, Unit> callback) {
        callback.invoke(dropToken(false));
    }

    public void unlink(Function1<? super Throwable, Unit> callback) {
        callback.invoke(dropToken(true));
    }

    private synchronized Throwable dropToken(boolean forget) {
        if (token == null) {
            return new ClientError(ClientErrorCause.TokenNotFound, "not logged in");
        }
        token = null;
        if (forget) {
            account = null;
        }
        return null;
    }
}
