/*
 * Screen for sending a customer inquiry, where the user types a memo, optionally attaches one
 * image and submits both to the server. Attaching runs in two stages: a camera capture or gallery
 * pick produces a local file, uploadImage sends it at once, and the server-assigned name is kept
 * in imageName so requestInquire can send it with the memo later. A gallery pick is copied to a
 * temp file and then handled exactly like a camera result. Both network calls share one progress
 * dialog and the same handling of server result codes 911 and 912.
 */
package kr.evlevan.goodcoin.cs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.S_Util;
import com.mellebex.libs.image.SquareImageView;
import com.mellebex.libs.view.TransparentProgressDialog;

import java.io.File;
import java.io.IOException;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.WebViewActivity;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.FadeAniActivity;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ImageUploadData;
import kr.evlevan.goodcoin.data.ResponseHeader;

public class InquireActivity extends FadeAniActivity implements View.OnClickListener {
    public final static String TAG = "InquireActivity";

    /**
     * At most one progress dialog is tracked; showProgressDlg replaces any existing one and
     * hideProgressDlg always nulls the field.
     */
    TransparentProgressDialog pDialog;

    Button btOldInquires;
    Button btGuide1;
    Button btGuide2;
    Button btGuide3;
    Button btImage;
    Button btInquire;

    EditText etMemo;

    SquareImageView ivImage;

    /**
     * Server-side name of the uploaded image, set only after a successful upload; empty means no
     * attachment, and it decides whether the delete option is offered.
     */
    String imageName = "";

    /**
     * Local path of the file to upload: the camera's output target, or the temp copy of a gallery
     * pick, overwritten on each new capture or pick.
     */
    private String mImageCapturePath = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquire);

        ((ImageButton) findViewById(R.id.ibBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InquireActivity.this.onBackPressed();
            }
        });

        btOldInquires = (Button) findViewById(R.id.btOldInquires);
        btGuide1 = (Button) findViewById(R.id.btGuide1);
        btGuide2 = (Button) findViewById(R.id.btGuide2);
        btGuide3 = (Button) findViewById(R.id.btGuide3);
        etMemo = (EditText) findViewById(R.id.etMemo);
        ivImage = (SquareImageView) findViewById(R.id.ivImage);
        btImage = (Button) findViewById(R.id.btImage);
        btInquire = (Button) findViewById(R.id.btInquire);

        btOldInquires.setOnClickListener(this);
        btGuide1.setOnClickListener(this);
        btGuide2.setOnClickListener(this);
        btGuide3.setOnClickListener(this);
        btImage.setOnClickListener(this);
        btInquire.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        S_Log.d(TAG, "onResume");
        // Runs on every resume, including the return from the camera or gallery, so a session lost
        // while away restarts the app; a member number of 0 or below counts as logged out.
        if (!CommonData.isLoginComplete() || CommonData.getLoginData().getMbNo() <= 0) {
            CommonUtil.showMessage(getApplicationContext(), "로그인 상태가 아니므로 앱을 재실행합니다.");
            S_Util.restartApplication(getApplicationContext(), 100);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btOldInquires:
                // The past-inquiries page is keyed by the current member number, while the three
                // guide buttons open the same titled page with different guide numbers.
                startWebviewActivity("http://service.example/api/inquire_list.php?mb_no=" + CommonData.getLoginData().getMbNo(), "지난 문의");
                break;

            case R.id.btGuide1:
                startWebviewActivity("http://service.example/api/guide_list.php?guide_no=5", "자주 묻는 질문");
                break;
            case R.id.btGuide2:
                startWebviewActivity("http://service.example/api/guide_list.php?guide_no=3", "자주 묻는 질문");
                break;
            case R.id.btGuide3:
                startWebviewActivity("http://service.example/api/guide_list.php?guide_no=4", "자주 묻는 질문");
                break;

            case R.id.btImage:
                showSelectCameraDialog();
                break;

            case R.id.btInquire:
                requestInquire();
                break;
        }
    }

    /**
     * Passes the page address and heading to WebViewActivity as the "request_url" and "title"
     * extras.
     */
    public void startWebviewActivity(String url, String title) {
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("request_url", url);
        startActivity(intent);
    }

    private void requestInquire() {
        final String memo = etMemo.getText().toString();
        // Only a completely empty memo is rejected locally; the text is not trimmed, so whitespace
        // alone is still sent.
        if (memo.isEmpty()) {
            CommonUtil.showMessage(getApplicationContext(), "문의 내용을 입력해주세요.");
            return;
        }

        showProgressDlg("문의 요청 중...");
        // imageName is passed whatever its value, so it is empty when nothing was attached or the
        // attachment was deleted.
        HttpManager.inquireCs(CommonData.getLoginData().getMbNo(), memo, imageName, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable e, String response) {
                super.onFailure(e, response);
                hideProgressDlg();

                String msg = "문의 요청에 실패하였습니다.";
                // The raw response text is appended to the message only in dev mode.
                if (S_Log.isDevMode) {
                    msg += "\n오류 : " + response;
                }
                CommonUtil.showMessage(InquireActivity.this, msg);
            }

            @Override
            public void onSuccess(String response) {
                hideProgressDlg();
                ResponseHeader resp = new ResponseHeader();
                // On success the activity returns RESULT_OK to its caller and closes; codes 911
                // and 912 lead to the terminate and restart dialogs with a fallback message when
                // the server sends none, and any other failure only shows a message.
                if (MyResponseParser.parseResult(response, resp)) {
                    CommonUtil.showMessage(InquireActivity.this, "문의 요청이 정상적으로 접수되었습니다.");
                    InquireActivity.this.setResult(RESULT_OK);
                    InquireActivity.this.onBackPressed();
                } else if (resp.getCode() == 911) {
                    String message = resp.getMessage();
                    if (message == null || message.isEmpty())
                        message = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
                    CommonUtil.showTerminatedDialog(InquireActivity.this, message);
                } else if (resp.getCode() == 912) {
                    String message = resp.getMessage();
                    if (message == null || message.isEmpty())
                        message = "앱을 재시작합니다.";
                    CommonUtil.showRestartAppDialog(InquireActivity.this, message);
                } else {
                    String message = resp.getMessage();
                    if (message == null || message.isEmpty())
                        message = "문의 요청에 실패하였습니다.\n잠시후 다시 시도하십시오.";
                    CommonUtil.showMessage(InquireActivity.this, message);
                }
            }
        });
    }

    public void showSelectCameraDialog() {
        LayoutInflater inf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dlgView = inf.inflate(R.layout.dialog_add_image, null);

        final Dialog dlg = new Dialog(this);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dlg.setContentView(dlgView);

        Button btDetail = (Button)dlgView.findViewById(R.id.btDetail);
        View lhDetail = dlgView.findViewById(R.id.lhDetail);
        // The detail option from the shared dialog layout is always hidden on this screen.
        btDetail.setVisibility(View.GONE);
        lhDetail.setVisibility(View.GONE);

        Button btCamera = (Button)dlgView.findViewById(R.id.btCamera);
        btCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                doTakePictureAction();
            }
        });

        Button btGallery = (Button)dlgView.findViewById(R.id.btGallery);
        btGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                doTakeAlbumAction();
            }
        });

        Button btDelete = (Button)dlgView.findViewById(R.id.btDelete);
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                // Deleting only clears the local name and preview without any request, so the next
                // inquiry goes out with no image.
                imageName = "";
                ivImage.setImageDrawable(null);
            }
        });

        // Delete is offered only once an upload has succeeded and set imageName.
        if (imageName.isEmpty()) {
            View lhDelete = dlgView.findViewById(R.id.lhDelete);
            btDelete.setVisibility(View.GONE);
            lhDelete.setVisibility(View.GONE);
        }

        Button btCancel = (Button)dlgView.findViewById(R.id.btCancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });

        // The dialog fills the screen over a transparent background and uses
        // BottomDialogAnimation.
        dlg.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dlg.getWindow().getAttributes().windowAnimations = R.style.BottomDialogAnimation;
        dlg.show();
    }

    public void doTakePictureAction() {
        // The camera writes straight to this path and onActivityResult uploads the file at the
        // same path, so it must not change while the camera is open.
        mImageCapturePath = CommonUtil.getTempFilePath(getApplicationContext(), "temp.jpg");

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonUtil.uriFromFile(getApplicationContext(), new File(mImageCapturePath)));
        // 1101: camera request
        startActivityForResult(intent, 1101);
    }

    public void doTakeAlbumAction() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE);
        // 1102: album request
        startActivityForResult(intent, 1102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        S_Log.d(TAG, "onActivityResult");

        // Cancelled or failed captures and picks leave imageName and the preview unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 1102) {
            S_Log.d(TAG, "PICK_FROM_ALBUM");
            Uri photoUri = data.getData();
            Cursor c = null;

            // The file path is read from the media DATA column of the picked content URI; a null
            // or non-file path is rejected below.
            String[] proj = {MediaStore.Images.Media.DATA};

            c = getContentResolver().query(photoUri, proj, null, null, null);

            c.moveToFirst();

            int column_index = c.getColumnIndex(proj[0]);

            String filePath = c.getString(column_index);
            c.close();

            File f = filePath == null ? null : new File(filePath);
            if (f == null || !f.isFile()) {
                // 파일이 존재하지 않거나 올바른 파일이 아닙니다.
                CommonUtil.showMessage(getApplicationContext(), "파일이 존재하지 않거나 올바른 파일이 아닙니다.");
                return;
            }

            // The limit is checked on the original file: 8 * 1024 * 1024 = 8,388,608 bytes is the
            // largest size accepted, so a 9,000,000-byte image is refused.
            if (f.length() <= 0) {
                // 이미지 파일의 사이즈가 0MB 이므로 불러올 수 없습니다.
                CommonUtil.showMessage(getApplicationContext(), "선택된 이미지 파일의 크기가 0MB 이므로 불러올 수 없습니다.");
                return;
            } else if (f.length() > 8 * 1024 * 1024) {
                // 8MB 이상의 이미지는 업로드가 불가능합니다.
                CommonUtil.showMessage(getApplicationContext(), "8MB 이상의 이미지는 업로드가 불가능합니다.");
                return;
            }

            // The temp copy keeps the source extension, e.g. "photo.GIF" becomes "temp.GIF", which
            // uploadImage lowercases to pick its gif message.
            mImageCapturePath = CommonUtil.getTempFilePath(getApplicationContext(), "temp." + S_Util.getFileExt(f.getName()));
            try {
                S_Util.copyFile(f, new File(mImageCapturePath));
                // the copied file is uploaded like a camera capture
                requestCode = 1101;
            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy only prints the stack trace and ends here, so nothing is uploaded
                // and no message is shown.
                return;
            }
        }

        // Reached for camera results and, after the rewrite of requestCode above, for gallery
        // picks as well.
        if (requestCode == 1101) {
            S_Log.d(TAG, "PICK_FROM_CAMERA");

            S_Log.d(TAG, "mImageCapturePath = " + mImageCapturePath);
            uploadImage(mImageCapturePath);
        }
    }

    public void uploadImage(final String filePath) {
        String msg = "이미지를 전송중...";

        // For gif files only the progress message changes; the upload call itself is the same.
        String fileExt = S_Util.getFileExt(filePath).toLowerCase();
        if (fileExt.equals("gif")) {
            msg = "이미지 변환 중 입니다. 시간이 오래 소요될 수 있습니다.";
        }

        showProgressDlg(msg);
        HttpManager.uploadImage(HttpManager.UploadCategory.inquire, filePath, 0, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable e, String response) {
                super.onFailure(e, response);
                hideProgressDlg();

                String msg = "이미지 전송을 실패하였습니다.";
                if (S_Log.isDevMode) {
                    msg += "\n오류 : " + response;
                }
                CommonUtil.showMessage(InquireActivity.this, msg);
            }

            @Override
            public void onSuccess(String response) {
                hideProgressDlg();
                ImageUploadData imgUp = new ImageUploadData();
                ResponseHeader resp = new ResponseHeader();
                // Only a parsed success updates imageName and the preview, so a failed upload
                // keeps any earlier attachment in place.
                if (MyResponseParser.parseUploadImage(response, resp, imgUp)) {
                    imageName = imgUp.getFileName();
                    ivImage.setImageFile(filePath);
                } else if (resp.getCode() == 911) {
                    String message = resp.getMessage();
                    if (message == null || message.isEmpty())
                        message = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
                    CommonUtil.showTerminatedDialog(InquireActivity.this, message);
                } else if (resp.getCode() == 912) {
                    String message = resp.getMessage();
                    if (message == null || message.isEmpty())
                        message = "앱을 재시작합니다.";
                    CommonUtil.showRestartAppDialog(InquireActivity.this, message);
                } else {
                    String message = resp.getMessage();
                    if (message == null || message.isEmpty())
                        message = "이미지 전송을 실패하였습니다.";
                    CommonUtil.showMessage(InquireActivity.this, message);
                }
            }
        });
    }

    public void showProgressDlg(String msg) {
        // Any dialog already tracked is dismissed first so a new message never leaves an earlier
        // dialog on screen.
        hideProgressDlg();
        pDialog = new TransparentProgressDialog(this, msg);
        pDialog.hide();
        pDialog.show();
    }

    public void reshowProgressDlg() {
        // Does nothing when no dialog exists.
        if (pDialog != null) {
            pDialog.hide();
            pDialog.show();
        }
    }

    public void hideProgressDlg() {
        // Dismisses only a dialog that is showing but clears the reference either way, so a hidden
        // dialog is dropped without dismiss.
        if (isShowingProgressDlg())
            pDialog.dismiss();
        pDialog = null;
    }

    public boolean isShowingProgressDlg() {
        return (pDialog != null && pDialog.isShowing());
    }
}
