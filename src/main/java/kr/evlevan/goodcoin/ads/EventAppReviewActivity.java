/*
 * Shows a review event screen where a logged-in member opens the store listing, optionally
 * attaches a screenshot, and submits a name for the event given in the launching intent. A
 * screenshot comes from the camera or the gallery: showSelectCameraDialog starts one of the two
 * pickers, and onActivityResult checks a gallery pick and copies it into a temp file. Both paths
 * end in uploadImage. The upload reply sets imageName, which requestApply later sends with the
 * name through HttpManager.eventApply. mImageCapturePath links each picker launch to its result,
 * and the progress dialog field is opened before each request and closed first in each callback.
 */
package kr.evlevan.goodcoin.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.S_Util;
import com.mellebex.libs.view.TransparentProgressDialog;

import java.io.File;
import java.io.IOException;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.FadeAniActivity;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ImageUploadData;
import kr.evlevan.goodcoin.data.ResponseHeader;

public class EventAppReviewActivity extends FadeAniActivity implements View.OnClickListener {
	public static final String TAG = "EventAppReviewActivity";
	
	TransparentProgressDialog pDialog;
	
	EditText etName;
	TextView tvDescription, tvImage;
	Button btShowMarket, btImage, btApply;
	String imageName = "";
	
	int eventNo = 0;
	int appPosition = 0;
	String keyword = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.activity_event_appreview);
		
		((ImageButton)findViewById(R.id.ibBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		Intent intent = getIntent();
		eventNo = intent.getIntExtra("eventNo", 0);
		// keyword and appPosition drive the store button and the position hint; appPosition falls
		// back to 0 when the extra is absent.
		keyword = intent.getStringExtra("keyword");
		appPosition = intent.getIntExtra("appPosition", 0);
		
		etName = (EditText)findViewById(R.id.etName);
		tvDescription = (TextView)findViewById(R.id.tvDescription);
		tvImage = (TextView)findViewById(R.id.tvImage);
		btShowMarket = (Button)findViewById(R.id.btShowMarket);
		btImage = (Button)findViewById(R.id.btImage);
		btApply = (Button)findViewById(R.id.btApply);
		
		btShowMarket.setOnClickListener(this);
		btImage.setOnClickListener(this);
		btApply.setOnClickListener(this);
		
		// For example, appPosition 5 fills the %d, so the hint says the app sits at about the 5th
		// place.
		tvDescription.setText(String.format("※ 바로가기시 착한동전은 대략 %d번째에 위치해 있습니다.", appPosition));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		S_Log.d(TAG, "onResume");
		
		if(CommonData.isLoginComplete() == false || CommonData.getLoginData().getMbNo() <= 0) {
			CommonUtil.showMessage(getApplicationContext(), "로그인 상태가 아니므로 앱을 재실행합니다.");
			S_Util.restartApplication(getApplicationContext(), 100);
		}
	}

	@Override
	public void onClick(View v) {
		// One listener serves all three buttons, and the view id picks the action.
		switch(v.getId()) {
		case R.id.btShowMarket:
			// An empty keyword opens the app's own store page; otherwise the keyword goes into a
			// store app search, so a keyword of coin becomes the q value of the search query.
			if(keyword.isEmpty())
				S_Util.startActivityURL(getApplicationContext(), "market://details?id=kr.evlevan.goodcoin");
			else
				S_Util.startActivityURL(getApplicationContext(), String.format("market://search?q=%s&c=apps", keyword));
			break;
		case R.id.btImage:
			showSelectCameraDialog();
			break;
		case R.id.btApply:
			requestApply();
			break;
		}
	}
	
	private void requestApply() {
		String name = etName.getText().toString();
		if(name.isEmpty()) {
			CommonUtil.showMessage(getApplicationContext(), "이름을 입력해주세요.");
			return;
		}
		
		showProgressDlg("리뷰 등록 중...");
		
		// imageName is sent as it is, so a review with no uploaded screenshot goes out with an
		// empty image name.
		HttpManager.eventApply(CommonData.getLoginData().getMbNo(), eventNo, name, "", "", imageName, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				hideProgressDlg();
				String msg = "등록에 실패하였습니다.";
				if(S_Log.isDevMode) msg += "\n오류 : "+content;
				
				CommonUtil.showMessage(EventAppReviewActivity.this, msg);
			}

			@Override
			public void onSuccess(String content) {
				hideProgressDlg();
				
				ResponseHeader header = new ResponseHeader();
				if(MyResponseParser.parseResult(content, header)) {
					CommonUtil.showMessage(EventAppReviewActivity.this, "정상적으로 등록되었습니다.");
					setResult(RESULT_OK);
					onBackPressed();
				} else {
					// Codes 911 and 912 get their own dialogs; in each branch the server's message
					// is used unless it is null or empty.
					if(header.getCode() == 911) {
						String msg = header.getMessage();
						if(msg == null || msg.isEmpty())
							msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
						CommonUtil.showTerminatedDialog(EventAppReviewActivity.this, msg);
					} else if(header.getCode() == 912) {
						String msg = header.getMessage();
						if(msg == null || msg.isEmpty())
							msg = "앱을 재시작합니다.";
						CommonUtil.showRestartAppDialog(EventAppReviewActivity.this, msg);
					} else {
						String msg = header.getMessage();
						if(msg == null || msg.isEmpty())
							msg = "등록에 실패하였습니다.\n잠시후 다시 시도하십시오.";
						CommonUtil.showMessage(EventAppReviewActivity.this, msg);
					}
				}
			}
		});
	}
	
	public void showSelectCameraDialog() {
		View customView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_add_image, null);
		
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(customView);
		
		Button btDetail = (Button)customView.findViewById(R.id.btDetail);
		View lhDetail = (View)customView.findViewById(R.id.lhDetail);
		// The detail button and its line are hidden, which leaves camera, gallery, delete and
		// cancel.
		btDetail.setVisibility(View.GONE);
		lhDetail.setVisibility(View.GONE);
		
		Button btCamera = (Button)customView.findViewById(R.id.btCamera);
		btCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				doTakePictureAction();
			}
		});
		
		Button btGallery = (Button)customView.findViewById(R.id.btGallery);
		btGallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				doTakeAlbumAction();
			}
		});
		
		Button btDelete = (Button)customView.findViewById(R.id.btDelete);
		btDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				// Deleting only drops the local name, so the next apply sends an empty image name;
				// no request is made here.
				imageName = "";
				tvImage.setText("");
			}
		});
		
		// 삭제 버튼은 이미지가 없으면 보이지 않게한다.
		if(imageName.isEmpty()) {
			View lhDelete = (View)customView.findViewById(R.id.lhDelete);
			btDelete.setVisibility(View.GONE);
			lhDelete.setVisibility(View.GONE);
		}
		
		Button btCancel = (Button)customView.findViewById(R.id.btCancel);
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// Fills the whole window and slides in with the bottom dialog animation style, both set
		// before show.
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialogAnimation;
		dialog.show();
	}
	
	/** 카메라연동 */
	private static final String STORE_TEMP_PICTURE_FILENAME = "temp.jpg";
	/**
	 * Set when a picker starts or a gallery file is copied, and read by onActivityResult to find
	 * the file to upload.
	 */
	private String mImageCapturePath = "";
	/**
	 * The two request codes differ so that onActivityResult can tell camera results from gallery
	 * results.
	 */
	private static final int REQUEST_CODE_CAMERA = 1101;
	private static final int REQUEST_CODE_ALBUM = 1102;
	public void doTakePictureAction() {
		// The camera app writes the full image to this temp path through EXTRA_OUTPUT, so no image
		// comes back in the result intent.
		mImageCapturePath = CommonUtil.getTempFilePath(getApplicationContext(), STORE_TEMP_PICTURE_FILENAME);
		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonUtil.uriFromFile(getApplicationContext(), new File(mImageCapturePath)));
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}
	
	public void doTakeAlbumAction() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
		startActivityForResult(intent, REQUEST_CODE_ALBUM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		S_Log.d(TAG, "onActivityResult");
		
		// A cancelled or failed picker leaves imageName and the temp path as they were.
		if(resultCode != RESULT_OK)
			return;
		
		if(requestCode == REQUEST_CODE_ALBUM){
			S_Log.d(TAG, "PICK_FROM_ALBUM");
			Uri uri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			// Resolves the picked content to a file path through the MediaStore DATA column; the
			// cursor is closed in finally even if reading fails.
			Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
			String imagePath = null;
			if(cursor != null) {
				try {
					if(cursor.moveToFirst())
						imagePath = cursor.getString(cursor.getColumnIndex(proj[0]));
				} finally {
					cursor.close();
				}
			}
			// A missing row and a path that is not a regular file both end with the same message
			// and no upload.
			if(imagePath == null) {
				CommonUtil.showMessage(getApplicationContext(), "파일이 존재하지 않거나 올바른 파일이 아닙니다.");
				return;
			}
			File file = new File(imagePath);
			
			if(file.isFile() == false) {
				CommonUtil.showMessage(getApplicationContext(), "파일이 존재하지 않거나 올바른 파일이 아닙니다.");
				return;
			}
			
			// gif 이미지이면 업로드 할 수 없다.
			String fileExt = S_Util.getFileExt(file.getName()).toLowerCase();
			// The extension is lowercased first, so GIF and gif are both refused.
			if(fileExt.equals("gif")) {
				CommonUtil.showMessage(getApplicationContext(), "GIF 이미지는 업로드가 불가능합니다.");
				return;
			}
			
			// 파일 사이즈가 0 이면 보여 줄수 없다.
			if(file.length() <= 0) {
				CommonUtil.showMessage(getApplicationContext(), "선택된 이미지 파일의 크기가 0MB 이므로 불러올 수 없습니다.");
				return;
			}
			
			// 8 * 1024 * 1024 is 8,388,608 bytes; a file of exactly that size passes, since only
			// larger ones are refused.
			long size = 8 * 1024 * 1024;
			if(file.length() > size) {
				CommonUtil.showMessage(getApplicationContext(), "8MB 이상의 이미지는 업로드가 불가능합니다.");
				return;
			}
			
			// The copy keeps the original extension in its original case, so photo.JPG becomes
			// temp.JPG in the temp location, and the upload reads the copy rather than the gallery
			// file.
			mImageCapturePath = CommonUtil.getTempFilePath(getApplicationContext(), "temp."+S_Util.getFileExt(file.getName()));
			try {
				S_Util.copyFile(file, new File(mImageCapturePath));
			} catch (IOException e) {
				e.printStackTrace();
				// A failed copy returns after printing the stack trace, with no message and no
				// dialog.
				return;
			}
			
			// Rewriting requestCode lets the gallery path fall into the camera branch below and
			// share its upload call.
			requestCode = REQUEST_CODE_CAMERA;
		}
		
		if(requestCode == REQUEST_CODE_CAMERA){
			S_Log.d(TAG, "PICK_FROM_CAMERA");
			S_Log.d(TAG, "mImageCapturePath = "+mImageCapturePath);
			uploadImage(mImageCapturePath);
		}
	}
	
	public void uploadImage(String fileName) {
		String fileExt = S_Util.getFileExt(fileName).toLowerCase();
		// The message is chosen by extension, and a gif name gets the longer conversion notice.
		String msg = (fileExt.equals("gif")) ? "이미지 변환 중 입니다. 시간이 오래 소요될 수 있습니다." : "이미지를 전송중...";
		showProgressDlg(msg);
		
		HttpManager.uploadImage(HttpManager.UploadCategory.event, fileName, 0, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				hideProgressDlg();
				String msg = "이미지 전송을 실패하였습니다.";
				if(S_Log.isDevMode) msg += "\n오류 : "+content;
				
				CommonUtil.showMessage(EventAppReviewActivity.this, msg);
			}

			@Override
			public void onSuccess(String content) {
				hideProgressDlg();
				
				ImageUploadData uploadData = new ImageUploadData();
				ResponseHeader responseHeader = new ResponseHeader();
				
				if(MyResponseParser.parseUploadImage(content, responseHeader, uploadData)) {
					// The server's file name, not the local path, becomes imageName and is shown
					// on screen; requestApply sends it later.
					imageName = uploadData.getFileName();
					tvImage.setText(imageName);
				} else {
					// Same 911 and 912 handling as requestApply, with an upload-specific fallback
					// message for other failures.
					if(responseHeader.getCode() == 911) {
						String msg = responseHeader.getMessage();
						if(msg == null || msg.isEmpty())
							msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
						CommonUtil.showTerminatedDialog(EventAppReviewActivity.this, msg);
					} else if(responseHeader.getCode() == 912) {
						String msg = responseHeader.getMessage();
						if(msg == null || msg.isEmpty())
							msg = "앱을 재시작합니다.";
						CommonUtil.showRestartAppDialog(EventAppReviewActivity.this, msg);
					} else {
						String msg = responseHeader.getMessage();
						if(msg == null || msg.isEmpty())
							msg = "이미지 전송을 실패하였습니다.";
						CommonUtil.showMessage(EventAppReviewActivity.this, msg);
					}
				}
			}
		});
	}
	
	public void showProgressDlg(String msg) {
		// Closes any earlier dialog first, so at most one dialog is referenced at a time.
		hideProgressDlg();
		
		pDialog = new TransparentProgressDialog(this, msg);
		pDialog.hide();
		pDialog.show();
	}
	
	public void reshowProgressDlg() {
		if(pDialog != null) {
			pDialog.hide();
			pDialog.show();
		}
	}
	
	/**
	 * The field is cleared whether or not the dialog was showing, so reshowProgressDlg afterwards
	 * does nothing.
	 */
	public void hideProgressDlg() {
		if(isShowingProgressDlg())
			pDialog.dismiss();
		pDialog = null;
	}
	
	public boolean isShowingProgressDlg() {
		if(pDialog != null && pDialog.isShowing())
			return true;
		else
			return false;
	}
}
