/*
 * Shows one ad's details, sends the member's actions on that ad to the server, and lets the member
 * attach an image for a review. onCreate reads the ad number into mAdsDetailData and calls
 * requestThread. requestThread has MyResponseParser fill that same object, and setAdsDetailData
 * then turns its categoryType and clientState into visible sections and an OK label. okClicked
 * uses the same two values to open the ad's site, a market page or the installed app, and reports
 * the step through requestAdsActionInput. That call either closes the screen with RESULT_OK or
 * reloads the details. The image picker dialog and onActivityResult share mImageCapturePath and
 * imageName, which the review submission reads.
 */
package kr.evlevan.goodcoin.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.S_Util;
import com.mellebex.libs.image.SmartImageTask;
import com.mellebex.libs.image.SmartImageView;
import com.mellebex.libs.image.SquareImageView;
import com.mellebex.libs.view.TransparentProgressDialog;

import java.io.File;
import java.io.IOException;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.CustomUIDialog;
import kr.evlevan.goodcoin.common.FadeAniActivity;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.AdsActionResultData;
import kr.evlevan.goodcoin.data.AdsDetailData;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ResponseHeader;

/**
 * Handles its own button clicks through onClick, and keeps the loaded ad, the attached image path
 * and the current progress dialog as fields that the network callbacks and the activity-result
 * callback all read and write.
 */
public class AdsDetailActivity extends FadeAniActivity implements View.OnClickListener {
    public static final String TAG = "AdsDetailActivity";

    /**
     * At most one progress dialog is referenced at a time; showProgressDlg replaces it and
     * hideProgressDlg sets it back to null.
     */
    TransparentProgressDialog pDialog;

    SmartImageView ivIcon;
    TextView tvTitle;
    TextView tvSubTitle;
    TextView tvDescription;
    SmartImageView ivDetail;
    TextView tvComment1;
    TextView tvComment2;
    TextView tvReviewCompleted;
    LinearLayout llReviewInput;
    EditText etName;
    SquareImageView ivImage;
    Button btImage;
    Button btApply;
    Button btOk;
    Button btCancel;

    FrameLayout flOk;
    FrameLayout flCancel;

    /**
     * Path of the review image attached so far; empty means no image. requestWriteReview refuses
     * to submit while it is empty, and the picker dialog hides its delete option.
     */
    String imageName = "";
    /**
     * Created up front so setNo can store the ad number before the first load; the parser fills
     * this same instance on every load instead of replacing it.
     */
    AdsDetailData mAdsDetailData = new AdsDetailData();
    /**
     * Temp file path that the camera writes to or that an album image is copied to;
     * onActivityResult copies it into imageName once the file is in place.
     */
    private String mImageCapturePath = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_detail);

        // Portrait is locked on every SDK level except O, where the orientation is left as
        // declared.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // A missing extra yields ad number 0; the number is sent with both the detail request and
        // every action report.
        int adsNo  = getIntent().getIntExtra("adsNo", 0);
        mAdsDetailData.setNo(adsNo);

        ivIcon = findViewById(R.id.ivIcon);
        tvTitle = findViewById(R.id.tvTitle);
        tvSubTitle = findViewById(R.id.tvSubTitle);
        tvDescription = findViewById(R.id.tvDescription);
        ivDetail = findViewById(R.id.ivDetail);
        tvComment1 = findViewById(R.id.tvComment1);
        tvComment2 = findViewById(R.id.tvComment2);
        tvReviewCompleted = findViewById(R.id.tvReviewCompleted);

        llReviewInput = findViewById(R.id.llReviewInput);
        etName = findViewById(R.id.etName);
        ivImage = findViewById(R.id.ivImage);
        btImage = findViewById(R.id.btImage);
        btApply = findViewById(R.id.btApply);
        btOk = findViewById(R.id.btOk);
        btCancel = findViewById(R.id.btCancel);
        flOk = findViewById(R.id.flOk);
        flCancel = findViewById(R.id.flCancel);

        // All four buttons route through the single onClick switch below.
        btImage.setOnClickListener(this);
        btApply.setOnClickListener(this);
        btOk.setOnClickListener(this);
        btCancel.setOnClickListener(this);


        // Loading starts only after every view is looked up, because the success callback writes
        // into those views.
        requestThread();
    }

    @Override
    protected void onResume() {
        super.onResume();
        S_Log.d(TAG, "onResume");

        // Checked on every resume: without a completed login or with a member number of 0 or less,
        // a message is shown and S_Util restarts the app.
        if (!CommonData.isLoginComplete() || CommonData.getLoginData().getMbNo() <= 0) {
            CommonUtil.showMessage(getApplicationContext(), "로그인 상태가 아니므로 앱을 재실행합니다.");
            S_Util.restartApplication(getApplicationContext(), 100);
        }
    }

    @Override
    public void onClick(View view) {
        // The Cancel button behaves like the system back key.
        switch (view.getId()) {
            case R.id.btImage:
                showSelectCameraDialog();
                break;

            case R.id.btApply:
                requestWriteReview();
                break;

            case R.id.btOk:
                okClicked();
                break;

            case R.id.btCancel:
                onBackPressed();
                break;
        }
    }

    /**
     * Called only after a successful parse. It copies the text and images, then picks visible
     * sections by categoryType and, inside that, by clientState; for example, category 1 with
     * state 2 shows the OK frame with the run label. A category outside 0, 1, 2, 3 and 5 leaves
     * the review and OK sections as the layout or the previous load left them.
     */
    private void setAdsDetailData() {
        ivIcon.setImageUrl(CommonUtil.getAdsImageURL(mAdsDetailData.getIconImg()));
        tvTitle.setText( mAdsDetailData.getTitle());
        tvSubTitle.setText(mAdsDetailData.getSubTitle());
        // The amount is shown as the quantity followed by a fixed suffix.
        tvDescription.setText(mAdsDetailData.getQty() + "원 적립");

        // The detail image becomes visible only in the load-complete callback; an empty image name
        // hides the view at once.
        if (!mAdsDetailData.getDetailImg().isEmpty()) {
            ivDetail.setImageUrl(CommonUtil.getAdsImageURL(mAdsDetailData.getDetailImg()),  new SmartImageTask.OnCompleteListener() {
                @Override
                public void onComplete() {
                    ivDetail.setVisibility(View.VISIBLE);
                    ivDetail.requestLayout();
                }
            });

        } else {
            ivDetail.setVisibility(View.GONE);
        }
        tvComment1.setText(mAdsDetailData.getComment1());
        tvComment2.setText(mAdsDetailData.getComment2());

        // Categories 0 and 1 never show review input; the matching okClicked branches handle the
        // same clientState values shown here.
        if (mAdsDetailData.getCategoryType() == 0) {
            tvReviewCompleted.setVisibility(View.GONE);
            llReviewInput.setVisibility(View.GONE);

            // Category 0 offers a button only in states 0 and 1, with different labels; any other
            // state hides the OK frame.
            if (mAdsDetailData.getClientState() == 0) {
                btOk.setText("이동");
                flOk.setVisibility(View.VISIBLE);
            } else if (mAdsDetailData.getClientState() == 1) {
                btOk.setText("설치확인");
                flOk.setVisibility(View.VISIBLE);
            } else {
                flOk.setVisibility(View.GONE);
            }



        } else if (mAdsDetailData.getCategoryType() == 1) {
            tvReviewCompleted.setVisibility(View.GONE);
            llReviewInput.setVisibility(View.GONE);

            if (mAdsDetailData.getClientState() == 0) {
                btOk.setText("이동");
                flOk.setVisibility(View.VISIBLE);
            } else if (mAdsDetailData.getClientState() == 1 || mAdsDetailData.getClientState() == 2) {
                btOk.setText("실행하기");
                flOk.setVisibility(View.VISIBLE);
            } else {
                flOk.setVisibility(View.GONE);
            }

        } else if (mAdsDetailData.getCategoryType() == 2) {

            // In category 2, state 4 swaps the input form for the completed notice; any other
            // state shows the form with the server's placeholder as the name hint, and the OK
            // button stays visible either way.
            if (mAdsDetailData.getClientState() == 4) {
                llReviewInput.setVisibility(View.GONE);
                tvReviewCompleted.setVisibility(View.VISIBLE);
            } else {
                llReviewInput.setVisibility(View.VISIBLE);
                etName.setHint(mAdsDetailData.getPlaceHolder());
                tvReviewCompleted.setVisibility(View.GONE);
            }

            btOk.setText("이동");
            flOk.setVisibility(View.VISIBLE);

        } else if (mAdsDetailData.getCategoryType() == 5 || mAdsDetailData.getCategoryType() == 3) {
            tvReviewCompleted.setVisibility(View.GONE);
            llReviewInput.setVisibility(View.GONE);

            btOk.setText("이동");
            flOk.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Loads the ad for the logged-in member and the stored ad number. It runs once from onCreate
     * and again after each action result that does not close the screen, so labels and sections
     * follow the server's new clientState.
     */
    public void requestThread() {
        showProgressDlg("로딩중...");

        HttpManager.adsView(CommonData.getLoginData().getMbNo(), mAdsDetailData.getNo(), new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable error, String content) {
                hideProgressDlg();
                String msg = "데이터를 가져오지 못했습니다.";
                // Dev mode appends the raw failure content to the message.
                if (S_Log.isDevMode) msg += "\n오류 : " + content;

                CommonUtil.showMessage(AdsDetailActivity.this, msg);
            }

            @Override
            public void onSuccess(String content) {
                hideProgressDlg();

                ResponseHeader responseHeader = new ResponseHeader();
                // The parser fills the header even when it returns false, so the code below can
                // branch on it.
                if (MyResponseParser.parseAdsDetailData(content, responseHeader, mAdsDetailData)) {
                    setAdsDetailData();
                } else {
                    if (responseHeader.getCode() == 911) { // server maintenance
                        String msg = responseHeader.getMessage();
                        if (msg == null || msg.isEmpty()) msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
                        CommonUtil.showTerminatedDialog(AdsDetailActivity.this, msg);
                    } else if (responseHeader.getCode() == 912) { // app restart required
                        String msg = responseHeader.getMessage();
                        if (msg == null || msg.isEmpty()) msg = "앱을 재시작합니다.";
                        CommonUtil.showRestartAppDialog(AdsDetailActivity.this, msg);
                    } else {
                        String msg = responseHeader.getMessage();
                        if (msg == null || msg.isEmpty()) msg = "데이터를 가져오지 못했습니다.";
                        // Any other load error closes the screen through the dialog, with isOk
                        // false so no RESULT_OK is set.
                        showFinishMessageDialog(msg, false);
                    }
                }
            }

        });
    }

    /**
     * The dialog cannot be cancelled, so its confirm button is the only way out. Dismissing it
     * runs the listener, which sets RESULT_OK when isOk is true and then goes back; the screen
     * closes after this dialog in every case.
     */
    private void showFinishMessageDialog(String message, final boolean isOk) {
        CustomUIDialog dialog = new CustomUIDialog(this);
        dialog.setMessage(message);

        dialog.setPositiveButton("확인", new CustomUIDialog.OnClickListener() {
            @Override
            public void onClick(CustomUIDialog dialog) { dialog.dismiss(); }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (isOk) setResult(RESULT_OK);
                onBackPressed();
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Acts on the same categoryType and clientState pair that setAdsDetailData used. For
     * categories 0 and 1 in state 0, an app already on the device reports "fail" and closes with
     * RESULT_OK. Otherwise the site URL is opened, or the market details page when the URL is
     * empty, and "move" is reported. Combinations not listed do nothing.
     */
    private void okClicked() {
        if (mAdsDetailData.getCategoryType() == 0) { // 설치형
            if (mAdsDetailData.getClientState() == 0) {
                if (CommonUtil.findPackage(this, mAdsDetailData.getPackageName())) {
                    requestAdsActionInput("fail", "", "");
                    showFinishMessageDialog("설치 기록이 확인되어, 광고에 참여할 수 없습니다", true);

                } else {
                    if (!mAdsDetailData.getSiteUrl().isEmpty()) {
                        executeSiteUrl();
                    } else {
                        S_Util.startActivityURL(getApplicationContext(), "market://details?id=" + mAdsDetailData.getPackageName());
                    }
                    requestAdsActionInput("move", "", "");
                }

            } else if (mAdsDetailData.getClientState() == 1) {
                // "install" is reported only when the package is present and has a launch intent,
                // which also starts the app; otherwise the member is sent back to the site or
                // market without a report.
                if (CommonUtil.findPackage(this, mAdsDetailData.getPackageName()) && executeApp(mAdsDetailData.getPackageName())) {
                    requestAdsActionInput("install", "", "");
                } else {
                    if (!mAdsDetailData.getSiteUrl().isEmpty()) {
                        executeSiteUrl();
                    } else {
                        S_Util.startActivityURL(getApplicationContext(), "market://details?id=" + mAdsDetailData.getPackageName());
                    }
                }
            }

        } else if (mAdsDetailData.getCategoryType() == 1) { // 실행형
            if (mAdsDetailData.getClientState() == 0) {
                if (CommonUtil.findPackage(this, mAdsDetailData.getPackageName())) {
                    requestAdsActionInput("fail", "", "");
                    showFinishMessageDialog("설치 기록이 확인되어, 광고에 참여할 수 없습니다", true);

                } else {
                    if (!mAdsDetailData.getSiteUrl().isEmpty()) {
                        executeSiteUrl();
                    } else {
                        S_Util.startActivityURL(getApplicationContext(), "market://details?id=" + mAdsDetailData.getPackageName());
                    }
                    requestAdsActionInput("move", "", "");
                }

            } else if (mAdsDetailData.getClientState() == 1 || mAdsDetailData.getClientState() == 2) {
                // "install" is reported only in state 1 with the package present; the site or
                // market page is then opened in every case, including right after that report.
                if (CommonUtil.findPackage(this, mAdsDetailData.getPackageName()) && mAdsDetailData.getClientState() == 1) {
                    requestAdsActionInput("install", "", "");
                }

                if (!mAdsDetailData.getSiteUrl().isEmpty()) {
                    executeSiteUrl();
                } else {
                    S_Util.startActivityURL(getApplicationContext(), "market://details?id=" + mAdsDetailData.getPackageName());
                }
            }

        } else if (mAdsDetailData.getCategoryType() == 2) { // 리뷰형
            // Review ads always open the site or market page but report "move" only in state 0.
            if (!mAdsDetailData.getSiteUrl().isEmpty()) {
                executeSiteUrl();
            } else {
                S_Util.startActivityURL(getApplicationContext(), "market://details?id=" + mAdsDetailData.getPackageName());
            }

            if (mAdsDetailData.getClientState() == 0) {
                requestAdsActionInput("move", "", "");
            }

        } else if (mAdsDetailData.getCategoryType() == 5 || mAdsDetailData.getCategoryType() == 3) { // 사이트 방문형
            // Unlike the other categories, these open the site URL directly, with no market
            // fallback.
            executeSiteUrl();

            if (mAdsDetailData.getClientState() == 0) {
                requestAdsActionInput("move", "", "");
            }
        }
    }

    /**
     * The keyword is appended to the search URI exactly as given, and the new-task flag is added.
     */
    public void executeMarketSearch(String keyword) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + keyword));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Replaces each placeholder in the site URL with a current value before opening it; for
     * example, "a={ads_no}&m={mb_no}" for ad 42 and member 7 becomes "a=42&m=7". Placeholders that
     * are not in the URL leave it unchanged.
     */
    public void executeSiteUrl() {
        String urlDummy = mAdsDetailData.getSiteUrl()
                                        .replaceAll("(\\{mb_no\\})", "" + CommonData.getLoginData().getMbNo())
                                        .replaceAll("(\\{ads_no\\})", "" + mAdsDetailData.getNo())
                                        .replaceAll("(\\{mobile\\})", CommonData.getUserPhone())
                                        .replaceAll("(\\{device_id\\})", CommonUtil.getDeviceId(getApplicationContext()))
                                        .replaceAll("(\\{adid\\})", CommonData.getAdvertisingId());

        S_Util.startActivityURL(getApplicationContext(), urlDummy);
    }

    /**
     * Returns true only when the package manager supplies a launch intent, in which case the app
     * is started in a new task; false means nothing was started.
     */
    public boolean executeApp(String appName) {
        boolean returnGubun = false;

        Intent intent = getPackageManager().getLaunchIntentForPackage(appName);
        if (intent != null) {
            returnGubun = true;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        return returnGubun;
    }

    /**
     * The name is checked before the image, so only the first missing item is reported. The stored
     * temp path is sent as the image and the trimmed name as the text, with memo "review_write".
     */
    private void requestWriteReview() {
        String name = etName.getText().toString().trim();

        if (name.isEmpty()) {
            CommonUtil.showMessage(getApplicationContext(), "이름을 입력해주세요.");
        } else if (imageName.isEmpty()) {
            CommonUtil.showMessage(getApplicationContext(), "캡쳐 이미지를 첨부해주세요.");
        } else {
            requestAdsActionInput("review_write", imageName, name);
        }
    }

    /**
     * Reports one action on this ad. A parsed success closes the screen with RESULT_OK only for
     * categories 0 and 1 when the result says a reward was given; every other success reloads the
     * details. For example, a successful review in category 2 calls requestThread, which redraws
     * the review section.
     */
    public void requestAdsActionInput(String memo, String image, String editTextContents) {
        // Replaces any progress dialog still shown, for example when okClicked reports while
        // another request is pending.
        showProgressDlg("처리중...");

        HttpManager.adsActionInput(CommonData.getLoginData().getMbNo(), mAdsDetailData.getNo(), memo, image, editTextContents, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                hideProgressDlg();
                String msg = "처리에 실패하였습니다.";
                if (S_Log.isDevMode) msg += "\n오류 : " + content;

                CommonUtil.showMessage(AdsDetailActivity.this, msg);
            }

            @Override
            public void onSuccess(String content) {
                hideProgressDlg();

                ResponseHeader responseHeader = new ResponseHeader();
                AdsActionResultData resultData = new AdsActionResultData();
                if (MyResponseParser.parseAdsActionResultData(content, responseHeader, resultData)) {
                    // Closing on a reward applies only to categories 0 and 1.
                    boolean gubun = (mAdsDetailData.getCategoryType() == 0 || mAdsDetailData.getCategoryType() == 1);

                    if (gubun && resultData.isReward()) {
                        AdsDetailActivity.this.setResult(RESULT_OK);
                        onBackPressed();
                    } else {
                        requestThread();
                    }

                } else {
                    if (responseHeader.getCode() == 911) { // server maintenance
                        String msg = responseHeader.getMessage();
                        if (msg == null || msg.isEmpty()) msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
                        CommonUtil.showTerminatedDialog(AdsDetailActivity.this, msg);
                    } else if (responseHeader.getCode() == 912) { // app restart required
                        String msg = responseHeader.getMessage();
                        if (msg == null || msg.isEmpty()) msg = "앱을 재시작합니다.";
                        CommonUtil.showRestartAppDialog(AdsDetailActivity.this, msg);
                    } else {
                        String msg = responseHeader.getMessage();
                        if (msg == null || msg.isEmpty()) msg = "처리에 실패하였습니다.\n잠시후 다시 시도하십시오.";
                        // Unlike a load error, a failed action report shows a message and keeps
                        // the screen open so the member can retry.
                        CommonUtil.showMessage(AdsDetailActivity.this, msg);
                    }
                }
            }

        });

    }

    /**
     * Builds the image source picker from the shared dialog layout; the detail option is always
     * hidden, and delete appears only when an image is attached. Each button dismisses the dialog
     * before acting. Delete clears both imageName and the preview, so a review needs a new image
     * afterwards.
     */
    public void showSelectCameraDialog() {
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_add_image, null);

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);

        Button btDetail = view.findViewById(R.id.btDetail);
        View lhDetail = view.findViewById(R.id.lhDetail);
        btDetail.setVisibility(View.GONE);
        lhDetail.setVisibility(View.GONE);

        Button btCamera = view.findViewById(R.id.btCamera);
        btCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                doTakePictureAction();
            }
        });

        Button btGallery = view.findViewById(R.id.btGallery);
        btGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                doTakeAlbumAction();
            }
        });

        Button btDelete = view.findViewById(R.id.btDelete);
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                imageName = "";
                ivImage.setImageDrawable(null);
            }
        });

        if (imageName.isEmpty()) {
            View lhDelete =  view.findViewById(R.id.lhDelete);
            btDelete.setVisibility(View.GONE);
            lhDelete.setVisibility(View.GONE);
        }

        Button btCancel = view.findViewById(R.id.btCancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Size and animation are set on the window just before show so the dialog fills the screen
        // and uses the bottom animation style.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialogAnimation;
        dialog.show();
    }

    /**
     * The temp path is stored before the camera starts so onActivityResult can read the written
     * file; the camera is given a URI for that file rather than returning the image data.
     */
    public void doTakePictureAction() {
        mImageCapturePath = CommonUtil.getTempFilePath(getApplicationContext(), "temp.jpg");

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonUtil.uriFromFile(getApplicationContext(), new File(mImageCapturePath)));

        startActivityForResult(intent, 1101);
    }

    /**
     * Request code 1102 routes the picked result into the album branch of onActivityResult.
     */
    public void doTakeAlbumAction() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("vnd.android.cursor.dir/image");
        startActivityForResult(intent, 1102);
    }

    /**
     * Any result other than RESULT_OK is ignored and the previous image stays attached. An album
     * pick is turned into a path, checked, copied to a temp file, and then handled by the camera
     * branch below, so both sources end up in the same file-based flow.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        S_Log.d(TAG, "onActivityResult");

        if (resultCode != RESULT_OK) {
            return;
        }

        // 1102: picked from album
        if (requestCode == 1102) {
            S_Log.d(TAG, "PICK_FROM_ALBUM");
            // After RESULT_OK the returned intent's data URI is used directly as the picked image.
            Uri photoUri = data.getData();

            // The file path is read from the DATA column; it stays null if the query returns no
            // cursor, no row or no such column.
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(photoUri, proj, null, null, null);
            String albumPath = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(proj[0]);
                    if (columnIndex >= 0) albumPath = cursor.getString(columnIndex);
                }
                cursor.close();
            }

            if (albumPath == null) {
                CommonUtil.showMessage(getApplicationContext(), "파일이 존재하지 않거나 올바른 파일이 아닙니다.");
                return;
            }

            // Checks run in order: not a file, empty, then over 8 MB. A file of exactly 8388608
            // bytes passes because the limit uses greater-than.
            File albumFile = new File(albumPath);
            if (!albumFile.isFile()) {
                CommonUtil.showMessage(getApplicationContext(), "파일이 존재하지 않거나 올바른 파일이 아닙니다.");
                return;
            } else if (albumFile.length() <= 0) {
                CommonUtil.showMessage(getApplicationContext(), "선택된 이미지 파일의 크기가 0MB 이므로 불러올 수 없습니다.");
                return;
            } else if (albumFile.length() > 8388608L) { // 8MB
                CommonUtil.showMessage(getApplicationContext(), "8MB 이상의 이미지는 업로드가 불가능합니다.");
                return;
            }

            // The temp name keeps the picked file's extension; for example, "shot.png" is copied
            // to "temp.png", while the camera always uses "temp.jpg".
            mImageCapturePath = CommonUtil.getTempFilePath(getApplicationContext(), "temp." + S_Util.getFileExt(albumFile.getName()));

            try {
                S_Util.copyFile(albumFile, new File(mImageCapturePath));
                // the copied file is then handled like a camera capture
                requestCode = 1101;

            } catch (IOException e) {
                // A failed copy returns before the camera branch, so imageName and the preview
                // keep their previous values.
                e.printStackTrace();
                return;
            }
        }

        // 1101: taken with camera
        if (requestCode == 1101) {
            S_Log.d(TAG, "PICK_FROM_CAMERA");
            S_Log.d(TAG, "mImageCapturePath = " + mImageCapturePath);


            // Only here does an image count as attached; imageName is the path later passed as the
            // upload image.
            imageName = mImageCapturePath;
            ivImage.setImageFile(imageName);
        }
    }


    /**
     * Any existing dialog is dismissed first, so only one progress dialog exists at a time and the
     * field always points to the visible one.
     */
    public void showProgressDlg(String message) {
        hideProgressDlg();

        pDialog = new TransparentProgressDialog(this, message);
        pDialog.hide();
        pDialog.show();
    }

    /**
     * Shows the current dialog again when there is one; with no dialog it does nothing.
     */
    public void reshowProgressDlg() {
        if (pDialog != null) {
            pDialog.hide();
            pDialog.show();
        }
    }

    /**
     * Dismisses the dialog only while it is showing but always clears the reference, so calling it
     * again with no dialog does nothing.
     */
    public void hideProgressDlg() {
        if (isShowingProgressDlg()) pDialog.dismiss();
        pDialog = null;
    }

    /**
     * False when no dialog exists; otherwise reports whether the current dialog is showing.
     */
    public boolean isShowingProgressDlg() {
        if (pDialog == null) {
            return false;
        } else {
            return pDialog.isShowing();
        }
    }
}
