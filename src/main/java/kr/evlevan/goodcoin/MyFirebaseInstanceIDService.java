/*
 * Handles Firebase instance ID token refreshes. Each new token is stored in CommonData. When a
 * user is already logged in with a positive member number, the token is also registered with the
 * server through HttpManager. The reply is parsed, but neither success nor failure leads to any
 * further action.
 */
package kr.evlevan.goodcoin;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;

import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ResponseHeader;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseInstanceIDService";

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Displaying token on logcat
        S_Log.d(TAG, "Refreshed token: " + refreshedToken);

        // The token from getToken may be null. It is passed on as it is.
        requestRegisterDevice(refreshedToken);
    }

    /**
     * The id is always stored first, even when no one is logged in, so it is available from
     * CommonData later. It is sent here only when login is complete and MbNo is above 0.
     */
    void requestRegisterDevice(String GCM_REGISTRATION_ID) {
        // app에 등록된 gcm id값을 저장한다.
        CommonData.setGcmRegistrationId(GCM_REGISTRATION_ID);

        // 로그인이 완료된 상태면 MB_NO와 함께 GCM_KEY를 바로 전송한다.
        if (CommonData.isLoginComplete() && CommonData.getLoginData().getMbNo() > 0) {
            // Sends the value just stored through CommonData rather than the argument, so both
            // hold the same token.
            HttpManager.registerDevice(CommonData.getGcmRegistrationId(), CommonData.getLoginData().getMbNo(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                    }

                    @Override
                    public void onSuccess(String response) {
                        ResponseHeader header = new ResponseHeader();
                        // parseResult fills header from the response and returns whether the
                        // result is OK. The outcome is not acted on.
                        boolean isOk = MyResponseParser.parseResult(response, header);
                        if (isOk) {

                        }
                    }
                });


        }
    }
}
