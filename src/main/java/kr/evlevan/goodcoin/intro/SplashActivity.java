/*
 * Runs the app's startup sequence behind a splash screen and then closes, telling the caller
 * through the activity result whether startup went through. After a network check and a
 * runtime-permission gate, each step starts the next from its own callback: phone info,
 * advertising ID, security provider install, Firebase token, a one-time device check, initial
 * info, auto login and, when needed, push token registration. Results are passed along through
 * static CommonData fields and stored reg values, not through return values, so the order of the
 * chain matters. Server codes 911 and 912 stop the chain with a dialog, and the other ends go
 * through finishLoading, which holds the splash for at least three seconds.
 */
package kr.evlevan.goodcoin.intro;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.S_Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.CustomUIDialog;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ResponseHeader;
import com.cyritra.os.EmulatorDetector;

public class SplashActivity extends Activity {
    public static final String TAG = "SplashActivity";

    /**
     * Minimum time in milliseconds the splash stays visible, measured from loadingStartTime.
     */
    final long introDelayTime = 3000;

    /**
     * Set once in onCreate and read only by finishLoading to work out how much of the minimum
     * delay is left.
     */
    long loadingStartTime;

    /**
     * Tags the permission request so onRequestPermissionsResult can ignore results for any other
     * request.
     */
    static final int PERMISSION_REQUEST_CODE = 1234;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // Taken before the network and permission checks, so time the user spends in the
        // permission dialog also counts toward the minimum delay.
        loadingStartTime = System.currentTimeMillis();

        // Without a network the method returns before the chain starts, so finishLoading is not
        // reached from this path and the dialog decides what happens next.
        if (!S_Util.checkNetworkState(getApplicationContext())) {
            CommonUtil.showTerminatedDialog(SplashActivity.this, "\ub124\ud2b8\uc6cc\ud06c\uc758 \uc5f0\uacb0\uc0c1\ud0dc\ub97c \ud655\uc778\ud574 \uc8fc\uc138\uc694.");
            return;
        }

        // Below Android M, permissions are granted at install time, so the chain starts straight
        // away without a runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getPhoneInfo();
            getAdvertisingId();
        } else {
            if (checkPermission()) {
                getPhoneInfo();
                getAdvertisingId();
            } else {
                showPermissionDialog();
            }
        }
    }

    /**
     * Fills CommonData with the line number and network details, and outside dev mode with the
     * emulator flag; these values are sent later by the server requests.
     */
    private void getPhoneInfo() {
        String phoneNumber  = CommonUtil.getLineNumber(SplashActivity.this);
        if (S_Log.isDevMode) {
            // Only in dev mode is an empty line number replaced with a fixed number, so the server
            // calls still get a non-empty phone value.
            if (phoneNumber.isEmpty()) {
                phoneNumber = "01012345678";
            }
        } else {
            // Emulator detection runs only outside dev mode, with its telephony check turned off
            // and one extra package name added to what it looks for.
            CommonData.isEmulator = EmulatorDetector.with(this)
                    .setCheckTelephony(false)
                    .addPackageName("com.bluestacks")
                    .setDebug(true)
                    .detect();
        }
        CommonData.setUserPhone(phoneNumber);

        String networkOperatorName = S_Util.getNetworkOperatorName(SplashActivity.this);
        String networkCountry = S_Util.getNetworkCountry(SplashActivity.this);
        // Each value is stored only when non-empty, so an empty lookup keeps whatever CommonData
        // already holds.
        if (!networkOperatorName.isEmpty()) CommonData.networkOperator = networkOperatorName;
        if (!networkCountry.isEmpty()) CommonData.networkCountry = networkCountry;
    }

    /**
     * Explains the permissions before the system prompt appears; the dialog only leads to
     * requestPermissions, and the outcome arrives later in onRequestPermissionsResult.
     */
    private void showPermissionDialog() {
        final CustomUIDialog dialog = new CustomUIDialog(this);
        LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.layout_dialog_permissions, null);

        dialog.setTitle("\uad8c\ud55c \uc2b9\uc778 \uc548\ub0b4");
        dialog.setContentsLayout(layout);
        dialog.setPositiveButton("\ub3d9\uc758\ud558\uae30", new CustomUIDialog.OnClickListener() {
            @Override
            public void onClick(CustomUIDialog dialog) {
                requestPermissions();
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        // Not cancelable, so the only way out of the dialog is the positive button, which triggers
        // the system request.
        dialog.setCancelable(false);


        dialog.show();
    }

    /**
     * Returns true only if all four permissions are granted; the list must stay in step with
     * requestPermissions, or a user who granted everything asked for would still be sent to the
     * dialog.
     */
    private boolean checkPermission() {
        int ACCOUNT = ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.GET_ACCOUNTS);
        int READ_PHONE_STATE = ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        // Below Android R this permission does not exist, so it counts as granted; the Activity's
        // own checkSelfPermission is usable here because this method runs only on M and above.
        int READ_PHONE_NUMBERS = Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? PackageManager.PERMISSION_GRANTED : checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS);
        // From Tiramisu on, storage access is checked through READ_MEDIA_IMAGES instead of
        // READ_EXTERNAL_STORAGE.
        int READ_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(this.getApplicationContext(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);

        if (ACCOUNT == PackageManager.PERMISSION_GRANTED
                && READ_PHONE_STATE == PackageManager.PERMISSION_GRANTED
                && READ_PHONE_NUMBERS == PackageManager.PERMISSION_GRANTED
                && READ_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        return false;
    }

    /**
     * Builds the same version-dependent set that checkPermission tests, for example four entries
     * on API 33 (accounts, phone state, phone numbers, media images) but three on API 29, where
     * phone numbers is left out.
     */
    private void requestPermissions() {
        List<String> permissions = new ArrayList<String>();

        permissions.add(Manifest.permission.GET_ACCOUNTS);
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) permissions.add(Manifest.permission.READ_PHONE_NUMBERS);
        permissions.add(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);

        // Calls the Activity's array-and-code overload, not this no-argument method, with
        // PERMISSION_REQUEST_CODE so the result can be matched.
        requestPermissions(permissions.toArray(new String[permissions.size()]), PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // An empty result array, as happens when the request is interrupted, starts out false and
        // ends startup as a failure.
        boolean bPermissionCheck = grantResults.length > 0;

        if (grantResults.length > 0) {
            // Stops at the first denied permission other than WRITE_SETTINGS; the permissions
            // after it are not logged.
            for (int i=0; i<grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    S_Log.e(TAG, "onRequestPermissionsResult " + permissions[i] + " NOT OPERMISSION_GRANTED");
                    // a denied WRITE_SETTINGS does not block the app
                    if (permissions[i].compareTo(Manifest.permission.WRITE_SETTINGS) != 0) {
                        bPermissionCheck = false;
                        break;
                    }
                } else {
                    S_Log.e(TAG, "onRequestPermissionsResult " + permissions[i] + " OPERMISSION_GRANTED");
                }
            }
        }

        // On success the chain starts as it does in onCreate; otherwise finishLoading(false)
        // closes the splash without RESULT_OK once the minimum delay has passed.
        if(bPermissionCheck) {
            getPhoneInfo();
            getAdvertisingId();
        } else {
            CommonUtil.showMessage(getApplicationContext(), "\uad8c\ud55c\uc774 \uc124\uc815\ub418\uc9c0 \uc54a\uc544 \uc571\uc744 \uc885\ub8cc\ud569\ub2c8\ub2e4.");

            finishLoading(false);
        }
    }

    /**
     * Looks up the advertising ID off the main thread, then stores it and starts the provider
     * installer on the main thread in onPostExecute.
     */
    private void getAdvertisingId() {
        new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... params) {
                AdvertisingIdClient.Info idInfo = null;
                try {
                    idInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // When the lookup threw, idInfo is still null and the caught NullPointerException
                // leaves advertId null, so CommonData can receive a null ID that is later sent
                // with the login.
                String advertId = null;
                try{
                    advertId = idInfo.getId();
                } catch (NullPointerException e){
                    e.printStackTrace();
                }

                return advertId;
            }

            protected void onPostExecute(String advertId) {
                CommonData.setAdvertisingId(advertId);

                callProviderInstaller();
            }
        }.execute();
    }

    /**
     * Asks Play services to update the security provider before the network calls; the result is
     * not checked, so the chain goes on to the token request whatever happens.
     */
    private void callProviderInstaller() {
        new AsyncTask<Void, Void, Boolean>() {
            protected Boolean doInBackground(Void... params) {
                try {
                    ProviderInstaller.installIfNeeded(getApplicationContext());
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();

                    // For a repairable failure a system notification is posted so the user can fix
                    // Play services; startup is not held up for it.
                    GoogleApiAvailability.getInstance().showErrorNotification(getApplicationContext(), e.getConnectionStatusCode());

                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
                return true;
            }

            protected void onPostExecute(Boolean result) {
                getFCMToken();
            }
        }.execute();
    }

    /**
     * Fetches the Firebase instance token; checkOnlyOnce is reached only from the success branch,
     * and a failure is only logged.
     */
    private void getFCMToken() {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            if (!task.isSuccessful()) {
                                S_Log.e(TAG, "getInstanceId failed : " + task.getException());
                                return;
                            }

                            String token = task.getResult().getToken();

                            // Stored before the next step because the login step compares it with
                            // the server's copy and requestRegisterDevice sends it.
                            CommonData.setGcmRegistrationId(token);

                            checkOnlyOnce();
                        }
                    });
    }

    /**
     * Makes the device check once per install: the stored check_only_once flag (false by default)
     * skips the server call once a check has passed.
     */
    private void checkOnlyOnce() {
        boolean checkOnlyOnce = CommonUtil.getRegValue(SplashActivity.this, "check_only_once", false);

        if (checkOnlyOnce) {

            requestInitialInfo();
        } else {
            HttpManager.checkOnlyOnce(CommonData.getUserPhone(), CommonUtil.getDeviceId(getApplicationContext()), CommonData.productModel, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(Throwable error, String content) {
                    // A failed request shows a message, with the error text added in dev mode, and
                    // startup still goes on to requestInitialInfo.
                    String msg = "\uae30\uae30 \ucd5c\ucd08 \ud655\uc778\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.";
                    if (S_Log.isDevMode) {
                        msg += "\n\uc624\ub958 : " + content;
                    }

                    CommonUtil.showMessage(SplashActivity.this, msg);
                    requestInitialInfo();
                }

                @Override
                public void onSuccess(String content) {
                    ResponseHeader responseHeader = new ResponseHeader();
                    if(MyResponseParser.parseResult(content, responseHeader)) {
                        // Only a successfully parsed response sets the flag, so after any failure
                        // the check is repeated on the next launch.
                        CommonUtil.setRegValue(SplashActivity.this, "check_only_once", true);
                    } else {
                        // Code 911 on a failed parse stops the chain with the terminate dialog;
                        // other failure codes fall through to the 912 check below.
                        if (responseHeader.getCode() == 911) {
                            String message = responseHeader.getMessage();
                            if (message == null || message.isEmpty())
                                message = "\uc11c\ubc84 \uc810\uac80 \uc911\uc785\ub2c8\ub2e4.\n\ud655\uc778\uc744 \ub204\ub974\uc2dc\uba74 \uc571\uc774 \uc885\ub8cc\ub429\ub2c8\ub2e4.";

                            CommonUtil.showTerminatedDialog(SplashActivity.this, message);
                            return;
                        }
                    }

                    // The 912 check runs after both parse outcomes, so even a successful response
                    // with this code shows the restart dialog instead of going on.
                    if(responseHeader.getCode() == 912) {
                        String message = responseHeader.getMessage();
                        if (message == null || message.isEmpty()) message = "\uc571\uc744 \uc7ac\uc2dc\uc791\ud569\ub2c8\ub2e4.";

                        CommonUtil.showRestartAppDialog(SplashActivity.this, message);
                        return;
                    }

                    // Every other outcome, a failed parse with an unhandled code included, moves
                    // on to the initial info request.
                    requestInitialInfo();
                }
            });
        }
    }


    /**
     * Requests startup data and parses it into the object CommonData.getInitialInfoData returns;
     * apart from codes 911 and 912, both success and failure go on to auto login.
     */
    private void requestInitialInfo() {
        HttpManager.getInitialInfo(CommonData.getUserPhone(), CommonUtil.getDeviceId(getApplicationContext()), CommonData.productModel, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                String msg = "\uc571 \ucd08\uae30\uc815\ubcf4 \uc694\uccad\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.";
                if (S_Log.isDevMode) {
                    msg += "\n\uc624\ub958 : " + content;
                }

                CommonUtil.showMessage(SplashActivity.this, msg);

                requestAutoLogin();
            }

            @Override
            public void onSuccess(String content) {
                ResponseHeader responseHeader = new ResponseHeader();
                // A successful parse needs nothing more here, since the parser has already filled
                // the shared object; control falls through to requestAutoLogin.
                if (MyResponseParser.parseInitialInfoData(content, responseHeader, CommonData.getInitialInfoData())) {
                } else {
                    if (responseHeader.getCode() == 911) {
                        String message = responseHeader.getMessage();
                        if (message == null || message.isEmpty())
                            message = "\uc11c\ubc84 \uc810\uac80 \uc911\uc785\ub2c8\ub2e4.\n\ud655\uc778\uc744 \ub204\ub974\uc2dc\uba74 \uc571\uc774 \uc885\ub8cc\ub429\ub2c8\ub2e4.";

                        CommonUtil.showTerminatedDialog(SplashActivity.this, message);
                        return;
                    }

                    if (responseHeader.getCode() == 912) {
                        String message = responseHeader.getMessage();
                        if (message == null || message.isEmpty()) message = "\uc571\uc744 \uc7ac\uc2dc\uc791\ud569\ub2c8\ub2e4.";

                        CommonUtil.showRestartAppDialog(SplashActivity.this, message);
                        return;
                    }

                    // For other failure codes the server's message is shown, or a default text
                    // when it is null or empty, and startup still continues.
                    String message = responseHeader.getMessage();
                    if (message == null || message.isEmpty()) message = "\uc571 \ucd08\uae30\uc815\ubcf4 \uc694\uccad\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.";
                    CommonUtil.showMessage(SplashActivity.this, message);
                }

                requestAutoLogin();
            }
        });
    }

    /**
     * Logs in with the saved ID and password when auto login is on (stored setting, true by
     * default); a missing setting value, ID or password ends startup with RESULT_OK and no login
     * attempt.
     */
    void requestAutoLogin() {
        boolean isChecked = CommonUtil.getRegValue(SplashActivity.this, "AUTOLOGIN", true);
        if (!isChecked) {
            finishLoading(true);
            return;
        }

        String id = CommonUtil.getRegValue(SplashActivity.this, "ID", "");
        String pw = CommonUtil.getRegValue(SplashActivity.this, "PASSWORD", "");
        if (id.isEmpty()) {
            finishLoading(true);
            return;
        }
        if (pw.isEmpty()) {
            finishLoading(true);
            return;
        }

        // Sends the credentials together with the values the earlier steps gathered: phone, device
        // IDs, model, advertising ID (null when that lookup failed) and the USIM, rooting and
        // emulator flags.
        HttpManager.loginProcess(id, pw, CommonData.getUserPhone(), CommonUtil.getSecureDeviceId(getApplicationContext()),
                CommonUtil.getDeviceId(getApplicationContext()), CommonData.productModel, CommonData.getAdvertisingId(),
                CommonData.isUsim, CommonData.isRooting, CommonData.isEmulator, CommonUtil.getVersionName(getApplicationContext()), new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        // finishLoading only posts a handler message, so the message call after it
                        // still runs before the activity closes.
                        finishLoading(true);

                        String msg = "\uc790\ub3d9 \ub85c\uadf8\uc778\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.";
                        if (S_Log.isDevMode) {
                            msg += "\n\uc624\ub958 : " + content;
                        }

                        CommonUtil.showMessage(SplashActivity.this, msg);
                    }

                    @Override
                    public void onSuccess(String content) {
                        ResponseHeader responseHeader = new ResponseHeader();
                        if(MyResponseParser.parseLoginData(content, responseHeader, CommonData.getLoginData())) {

                            // After a successful login the credentials go into CommonData and the
                            // member number is saved as MB_NO for later launches.
                            CommonData.setLoginComplete(true);
                            CommonData.setUserId(id);
                            CommonData.setUserPw(pw);

                            CommonUtil.setRegValue(SplashActivity.this, "MB_NO", CommonData.getLoginData().getMbNo());

                            // register the push token again when the server has none or a different one
                            if(CommonData.getLoginData().isPushToken())
                            {
                                // When the server already holds this device's current Firebase
                                // token, startup ends here; a missing or different token is
                                // registered again first.
                                if(CommonData.getLoginData().getPushToken().equals(CommonData.getGcmRegistrationId())) {
                                    finishLoading(true);
                                } else {
                                    requestRegisterDevice();
                                }
                            } else {
                                requestRegisterDevice();
                            }
                            // Returns so the finishLoading call at the end is skipped; on the
                            // registration path requestRegisterDevice finishes loading itself.
                            return;
                        } else {
                            String message;

                            if (responseHeader.getCode() == 911) {
                                message = responseHeader.getMessage();
                                if (message == null || message.isEmpty())
                                    message = "\uc11c\ubc84 \uc810\uac80 \uc911\uc785\ub2c8\ub2e4.\n\ud655\uc778\uc744 \ub204\ub974\uc2dc\uba74 \uc571\uc774 \uc885\ub8cc\ub429\ub2c8\ub2e4.";

                                CommonUtil.showTerminatedDialog(SplashActivity.this, message);
                                return;
                            }

                            if (responseHeader.getCode() == 912) {
                                message = responseHeader.getMessage();
                                if (message == null || message.isEmpty()) message = "\uc571\uc744 \uc7ac\uc2dc\uc791\ud569\ub2c8\ub2e4.";

                                CommonUtil.showRestartAppDialog(SplashActivity.this, message);
                                return;
                            }

                            // Any other login failure shows the server's message or a default
                            // text, then falls through to finishLoading(true), so the app
                            // continues without being logged in.
                            message = responseHeader.getMessage();
                            if (message == null || message.isEmpty()) message = "\uc790\ub3d9 \ub85c\uadf8\uc778\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.";

                            CommonUtil.showMessage(SplashActivity.this, message);
                        }

                        finishLoading(true);
                    }
        });
    }

    /**
     * Sends the stored Firebase token with the member number from the login data; every outcome
     * except codes 911 and 912 ends with finishLoading(true).
     */
    void requestRegisterDevice() {
        HttpManager.registerDevice(CommonData.getGcmRegistrationId(), CommonData.getLoginData().getMbNo(), new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                String msg = "\ud478\uc2dc \ud1a0\ud070 \uc800\uc7a5\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.";
                if (S_Log.isDevMode) {
                    msg += "\n\uc624\ub958 : " + content;
                }

                CommonUtil.showMessage(SplashActivity.this, msg);

                finishLoading(true);
            }

            @Override
            public void onSuccess(String content) {
                ResponseHeader responseHeader = new ResponseHeader();
                // A successful parse needs no extra work and falls through to finishLoading.
                if (MyResponseParser.parseResult(content, responseHeader)) {
                } else {
                    if (responseHeader.getCode() == 911) {
                        String message = responseHeader.getMessage();
                        if (message == null || message.isEmpty())
                            message = "\uc11c\ubc84 \uc810\uac80 \uc911\uc785\ub2c8\ub2e4.\n\ud655\uc778\uc744 \ub204\ub974\uc2dc\uba74 \uc571\uc774 \uc885\ub8cc\ub429\ub2c8\ub2e4.";

                        CommonUtil.showTerminatedDialog(SplashActivity.this, message);
                        return;
                    }

                    if (responseHeader.getCode() == 912) {
                        String message = responseHeader.getMessage();
                        if (message == null || message.isEmpty()) message = "\uc571\uc744 \uc7ac\uc2dc\uc791\ud569\ub2c8\ub2e4.";

                        CommonUtil.showRestartAppDialog(SplashActivity.this, message);
                        return;
                    }

                    // For other failure codes a message is shown, but startup still finishes with
                    // RESULT_OK.
                    String message = responseHeader.getMessage();
                    if (message == null || message.isEmpty()) message = "\ud478\uc2dc \ud1a0\ud070 \uc800\uc7a5\uc5d0 \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4.";
                    CommonUtil.showMessage(SplashActivity.this, message);
                }

                finishLoading(true);
            }
        });
    }

    /**
     * Posts the close message to msgHandler, holding it back for whatever is left of
     * introDelayTime: a chain that took 1200 ms waits another 1800 ms, while one that took 4500 ms
     * closes at once.
     */
    public void finishLoading(boolean bParam) {
        // The int becomes msg.what, and msgHandler acts only on the values 0 and 1.
        int bReturnValue = S_Util.booleanToInt(bParam);

        long loadingEndTime = System.currentTimeMillis();
        long loading_time = loadingEndTime - loadingStartTime;

        // keep the splash on screen for at least introDelayTime
        if (loading_time < introDelayTime) {
            msgHandler.sendEmptyMessageDelayed(bReturnValue, introDelayTime - loading_time);
        } else {
            msgHandler.sendEmptyMessage(bReturnValue);
        }
    }

    // 0: finish without result, 1: finish with RESULT_OK
    Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread once the delay from finishLoading has passed.
            switch (msg.what) {
                case 0:
                    // Finishing without setResult leaves the default RESULT_CANCELED for the
                    // caller.
                    SplashActivity.this.finish();
                    return;
                case 1:
                    // The result is set before finish so the caller receives RESULT_OK.
                    SplashActivity.this.setResult(Activity.RESULT_OK);
                    SplashActivity.this.finish();
                    break;
            }
        }
    };

    /**
     * Back is ignored so the user can't leave the splash while the asynchronous chain is still
     * running.
     */
    @Override
    public void onBackPressed() {
        return;
    }

}
