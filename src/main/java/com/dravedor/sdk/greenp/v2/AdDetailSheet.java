/*
 * Shows one reward ad in a bottom sheet and runs the flow for taking part in it. onCreateView
 * fills the sheet from adItem: the icon loads in the background, then the name, price, type label
 * and HTML summary are set. The join button first calls requestJoin, which posts a participation
 * request and opens the returned URL. For a type "1" ad a successful request sets installed, so
 * the next tap calls openApp instead, which launches the app and sends the completion request.
 * onDismiss reads the joined and requestFailed flags to report the ad id back to the target
 * fragment. The caller assigns adItem and appUniqKey before the view is created; a null adItem
 * ends in the error toast of onCreateView.
 */
package com.dravedor.sdk.greenp.v2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.dravedor.sdk.greenp.v2.ui.view.RegularButton;

/**
 * 광고 상세 바텀시트
 */
public class AdDetailSheet extends BaseBottomSheetFragment implements View.OnClickListener {
    /**
     * Copied into the participation request through setAppUniqKey; nothing else here reads it.
     */
    public String appUniqKey;
    /**
     * Read by the view setup, by both join paths and by onDismiss.
     */
    public AdItem adItem;
    /**
     * Its label becomes the subscribe text for type "5" and the save text after a successful type
     * "1" request. openApp hides it once the completion request succeeds.
     */
    public RegularButton joinButton;
    public AdApiClient joinService;
    /**
     * Set when the server reports an error together with non-empty data. Like joined, it makes
     * onDismiss notify the target fragment.
     */
    public boolean requestFailed = false;
    /**
     * Set only when the completion request in openApp succeeds.
     */
    public boolean joined = false;
    /**
     * Set after a successful request for a type "1" ad. It switches the join button from
     * requestJoin to openApp.
     */
    public boolean installed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adbc_gr_item_ad_bottom_sheet, container, false);
        progressWrap = view.findViewById(R.id.progressbar_wrap);
        ImageView img = view.findViewById(R.id.img);
        AppCompatTextView title = view.findViewById(R.id.title);
        AppCompatTextView adType = view.findViewById(R.id.ad_type);
        AppCompatTextView price = view.findViewById(R.id.price);
        AppCompatTextView priceType = view.findViewById(R.id.price_type);
        AppCompatTextView summary = view.findViewById(R.id.summary);
        joinButton = view.findViewById(R.id.join);
        joinButton.setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        try {
            // For type "5" only the button label changes; the click flow is the same as for other
            // types.
            if (adItem.getType().equals("5")) {
                this.joinButton.setText(getString(R.string.adbc_gr_ad_subs_btn));
            }
            // The icon is downloaded on the thread pool. The callback shows the saved local file
            // on success and the no-image drawable on failure.
            ImageDownloader downloader = new ImageDownloader(getContext(), adItem.getIconImg());
            downloader.listener = new ImageDownloader.ImageLoadCallback() {
                @Override
                public void onImageReady(boolean isSuccess, String saveFilePath) {
                    if(isSuccess){
                        img.setImageURI(Uri.parse(saveFilePath));
                    }else{
                        img.setImageResource(R.drawable.adbc_gr_icon_no_image_grid);
                    }
                }
            };
            downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // 이름, 리워드 금액, 광고 타입, 짧은 설명
            title.setText(adItem.getName());
            price.setText(AdbcUtils.formatPrice(adItem.getPrice()));
            priceType.setText(adItem.getPriceType());
            // actionLabel takes the type as an int, so a non-numeric type throws here and the
            // summary is left empty.
            adType.setText(AdbcUtils.actionLabel(false, Integer.parseInt(adItem.getType())));
            // The first replace turns each literal backslash followed by n into a line break tag,
            // and the second strips any backslash that remains. Example: the characters a,
            // backslash, n, b become "a<br />b".
            String summarys = adItem.getSummary().replaceAll("\\\\n", "<br />").replaceAll("\\\\", "");
            Spanned spanned;
            // The one-argument fromHtml is deprecated from API 24 (N). On newer versions the
            // legacy flag keeps the same parsing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                spanned = Html.fromHtml(summarys);
            } else {
                spanned = Html.fromHtml(summarys, Html.FROM_HTML_MODE_LEGACY);
            }
            summary.setText(spanned, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            // The message depends on whether adItem was missing or a later step failed.
            String msg = adItem == null ? getString(R.string.adbc_gr_ad_no_detail_data) : getString(R.string.adbc_gr_ad_error);
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        try {
            final int id = view.getId();
            if(id == R.id.join){
                // 참여하기 버튼 클릭
                if(installed) {
                    openApp();
                }else {
                    requestJoin();
                }
            }else if(id == R.id.close) {
                // 닫기 버튼 클릭
                dismiss();
            }
        } catch (Exception e) {
            Toast.makeText(getContext(),getString(R.string.adbc_gr_common_error_dialog), Toast.LENGTH_LONG).show();
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service has to exist before any click. onCreate runs before onCreateView, where the
        // click listeners are attached.
        this.joinService = new AdApiClient();
    }


    /**
     * Continues only when the package name is non-empty and that package is installed; otherwise
     * it shows the not-installed dialog. After launching the app it sends the completion request
     * with the Android ID. On success it resets AppConfig and removes the three prefs that
     * requestJoin saved, sets joined and hides the join button.
     */
    public final void openApp() {
        String packageName = adItem.getPackageName();
        boolean IS_EMPTY_PACKAGE = TextUtils.isEmpty(packageName);
        // 설치된 앱 확인
        boolean appInstalled = AdbcUtils.isPackageInstalled(getContext(), packageName);
        if (appInstalled && IS_EMPTY_PACKAGE == false) {
            // 디버그 모드에서는 테스트 모드 설정을 따름
            boolean isTestMode = AppConfig.debugMode ? AppConfig.testMode : true;
            if(isTestMode) {
                try {
                    // getLaunchIntentForPackage returns null for a package with no launcher
                    // activity. addFlags then throws, and the catch shows the join error dialog
                    // without sending any request.
                    Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    startActivity(intent);

                    String deviceId = AdbcUtils.getAndroidId(getContext());
                    showProgress();
                    joinService.sendAdRequest(deviceId, new AdApiClient.AdRequestCallback() {
                        @Override
                        public void onSuccess() {
                            hideProgress();
                            // Overwrites with empty values the ad id and package that requestJoin
                            // stored in AppConfig.
                            AppConfig.setConfig(false, "", "");
                            dialogHelper.showOneButtonDialog(getString(R.string.adbc_gr_common_confirm), getString(R.string.adbc_gr_ad_save_ok), getString(R.string.adbc_gr_common_close), null);
                            // These keys are the ones written in the success branch of
                            // requestJoin.
                            AdbcUtils.removePref(getContext(), "isInstall");
                            AdbcUtils.removePref(getContext(), "reqAdid");
                            AdbcUtils.removePref(getContext(), "reqPackage");
                            joined = true;
                            joinButton.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(String message) {
                            hideProgress();
                            dialogHelper.showErrorDialog(message);
                        }
                    });
                } catch (Exception e){
                    dialogHelper.showDialog(getString(R.string.adbc_gr_common_err), getString(R.string.adbc_gr_ad_join_error));
                }
            }else{
                dialogHelper.showDialog(getString(R.string.adbc_gr_common_confirm), getString(R.string.adbc_gr_ad_join_no_install));
            }
        } else {
            dialogHelper.showDialog(getString(R.string.adbc_gr_common_confirm), getString(R.string.adbc_gr_ad_join_no_install));
        }
    }


    /*
     * 광고 참여하기 요청 서버
     */
    public final void requestJoin() {
        String deviceId = AdbcUtils.getAndroidId(getContext());
        String packageName = this.adItem.getPackageName();
        // Only install ads get the already-installed check and the later switch to openApp.
        boolean IS_TYPE_INSTALL = this.adItem.getType().equals("1");
        boolean IS_EMPTY_PACKAGE = TextUtils.isEmpty(packageName);
        boolean appInstalled = AdbcUtils.isPackageInstalled(getContext(), packageName); // 설치된 앱 확인

        if(IS_TYPE_INSTALL && appInstalled && IS_EMPTY_PACKAGE == false){
            //1. 이미 앱이 설치된 상태인 경우
            dialogHelper.showDialog(getString(R.string.adbc_gr_common_confirm), getString(R.string.adbc_gr_ad_join_already_installed));
        } else {
            // 2. 광고 참여 요청
            showProgress();
            AdApiClient.UrlCallback callback = new AdApiClient.UrlCallback() {
                @Override
                public void onResult(boolean isSuccess, String data, String message) {
                    hideProgress();
                    // Three outcomes. Success with a URL opens it. Failure with non-empty data
                    // shows the message and sets requestFailed. Empty data in any case only hides
                    // the progress.
                    if(isSuccess && TextUtils.isEmpty(data) == false){
                        /* 2-1. 정상적으로 광고클릭 연동 성공 */
                        AppConfig.setConfig(false, adItem.getAdId(), adItem.getPackageName());
                        AdbcUtils.saveBoolPref(getContext(), "isInstall", false);
                        AdbcUtils.savePref(getContext(), "reqAdid", adItem.getAdId());
                        AdbcUtils.savePref(getContext(), "reqPackage", adItem.getPackageName());
                        Uri uri = Uri.parse(data);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        // NO_HISTORY keeps the opened screen out of the back stack. CLEAR_TASK
                        // works together with NEW_TASK and clears the target task before the
                        // activity starts.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            intent.setPackage(null);
                            startActivity(intent);
                        }
                        // Only install ads switch to the save label. The next tap then reaches
                        // openApp, because installed is now true.
                        if(IS_TYPE_INSTALL){
                            joinButton.setText(getString(R.string.adbc_gr_ad_save_btn));
                            installed = true;
                        }
                    }else if(isSuccess == false && TextUtils.isEmpty(data) == false){
                        // 2-2. 광고 연동시 오류
                        dialogHelper.showDialog(getString(R.string.adbc_gr_common_confirm), message);
                        requestFailed = true;
                    }
                }
            };
            String adId = this.adItem.getAdId();
            OfferwallRequest request = new OfferwallRequest();
            request.setDeviceId(deviceId);
            request.setUserId(AppConfig.userId);
            request.setAppCode(AppConfig.appId);
            request.setAdsIdx(adId);
            request.setAppUniqKey(this.appUniqKey);
            request.setDirect("n");
            try {
                // 참여 요청 전송
                JsonMapper mapper = new JsonMapper();
                // The body is the OfferwallRequest serialized by JsonMapper. The URL is decrypted at
                // call time, and UrlResponseHandler passes the response on to the callback.
                new HttpRequestTask(AesCrypto.decrypt("RoiZsXuF2f18iaEiiSliK8L4f0qzIoW7euaFRLkUYQuvO83IdGxbNXdx/GVSDsLu", "REPLACE_WITH_KEY"),
                        mapper.toJson(request), new UrlResponseHandler(this.joinService, mapper, callback, adId))
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                // If building or starting the request throws, the progress view is hidden and the
                // exception message is shown; the callback is not called.
                Logger.e(e);
                String message = e.getMessage();
                hideProgress();
                dialogHelper.showErrorDialog(message);
            }
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // When joined or requestFailed is set, it sends RESULT_OK with the ad id under "adid" to
        // the target fragment. It calls onActivityResult directly. A missing target fragment or
        // adItem ends in the empty catch.
        super.onDismiss(dialog);
        try {
            if (this.joined || this.requestFailed) {
                Bundle bundle = new Bundle();
                bundle.putString("adid", adItem.getAdId());
                Intent intent = new Intent().putExtras(bundle);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            }
        }catch (Exception e) {}
    }
}
