/*
 * Runs the cash-exchange request screen: the form offers amounts in 1,000 steps from 3,000 up to
 * the balance minus a 500 reserve, plus a bank list and account fields. For amounts of 30,000 or
 * more, two image rows appear; each image goes from camera or gallery to a temp file and is
 * uploaded. The server file name from each upload is kept for the exchange request. curImage, set
 * by the image button pressed, is shared across the dialog, onActivityResult and the upload
 * callback, so it picks both the upload category and which name field and preview get the result.
 * A successful exchange deducts the amount plus 500 locally and finishes with RESULT_OK.
 */
package kr.evlevan.goodcoin.myinfo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.S_Util;
import com.mellebex.libs.image.SquareImageView;
import com.mellebex.libs.view.TransparentProgressDialog;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.BankCodes;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.FadeAniActivity;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ImageUploadData;
import kr.evlevan.goodcoin.data.ResponseHeader;

public class ExchangeActivity extends FadeAniActivity implements View.OnClickListener
{
	public final static String TAG = "ExchangeActivity";
	
	/**
	 * View references bound once in onCreate; all handlers below assume they are non-null.
	 */
	TextView tvCash;
	EditText etCheckPassword;
	EditText etAccountHolder;
	EditText etAccountNumber;
	Spinner spCash;
	Spinner spBank;
	
	RelativeLayout rlLayoutImage1;
	RelativeLayout rlLayoutImage2;
	
	SquareImageView ivImage1;
	SquareImageView ivImage2;
	
	Button btImage1;
	Button btImage2;
	
	Button btExchange;
	
	TextView tvMoreInfo;
	
	Button btDetail;
	
	ArrayAdapter<String> cashListAdapter;
	/**
	 * Amount strings backing spCash; parsed back to int wherever an amount is needed, so every
	 * entry must stay a plain decimal integer.
	 */
	ArrayList<String> cashList;
	
	ArrayAdapter<String> bankListAdapter;
	
	public ExchangeActivity()
	{
		super();
	}
	
	
	/*********************/
	/*** Initial       ***/
	/*********************/
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange);
		
		//back button
		((ImageButton) findViewById(R.id.ibBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		
		tvCash = (TextView) findViewById(R.id.tvCash);
		etCheckPassword = (EditText) findViewById(R.id.etCheckPassword);
		etAccountHolder = (EditText) findViewById(R.id.etAccountHolder);
		etAccountNumber = (EditText) findViewById(R.id.etAccountNumber);
		spCash = (Spinner) findViewById(R.id.spCash);
		spBank = (Spinner) findViewById(R.id.spBank);
		
		rlLayoutImage1 = (RelativeLayout) findViewById(R.id.rlLayoutImage1);
		rlLayoutImage2 = (RelativeLayout) findViewById(R.id.rlLayoutImage2);
		
		ivImage1 = (SquareImageView) findViewById(R.id.ivImage1);
		ivImage2 = (SquareImageView) findViewById(R.id.ivImage2);
		
		btImage1 = (Button) findViewById(R.id.btImage1);
		btImage2 = (Button) findViewById(R.id.btImage2);
		
		tvMoreInfo = (TextView) findViewById(R.id.tvMoreInfo);
		
		btExchange = (Button) findViewById(R.id.btExchange);
		
		btDetail = (Button) findViewById(R.id.btDetail);
		
		btImage1.setOnClickListener(this);
		btImage2.setOnClickListener(this);
		
		btExchange.setOnClickListener(this);
		
		btDetail.setOnClickListener(this);
		
		// Image rows start hidden; the spCash listener shows them once an amount of 30,000 or more
		// is selected.
		rlLayoutImage1.setVisibility(View.GONE);
		rlLayoutImage2.setVisibility(View.GONE);
		
		tvMoreInfo.setVisibility(View.GONE);
		
		// Keeps 500 in reserve, then rounds down to a whole 1,000, e.g. a balance of 12,750 gives
		// 12,250 and then 12,000. A balance under 500 goes negative here and is clamped to 0
		// below.
		availableCash = CommonData.getLoginData().getCurrentCash() - 500;
		availableCash = availableCash - (availableCash % 1000);
		if (availableCash < 0)
			availableCash = 0;
		
		NumberFormat nf = NumberFormat.getNumberInstance();
		tvCash.setText(nf.format(CommonData.getLoginData().getCurrentCash()) + "원");
		
		cashList = new ArrayList<String>();
		// Builds 3,000..availableCash in 1,000 steps; 12,000 gives ten entries. If availableCash
		// is under 3,000 the list stays empty, and requestExchange then reads 0 and refuses.
		for (int i = 3000; i <= availableCash; i += 1000)
		{
			cashList.add(String.valueOf(i));
		}

		cashListAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cashList);
		cashListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spCash.setAdapter(cashListAdapter);
		spCash.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@SuppressWarnings("deprecation")
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.Text_Black));
				((TextView) parent.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_m_Size));
				
				// From 30,000 on, the two images that requestExchange sends are asked for.
				int imageRows = Integer.parseInt((cashListAdapter.getCount() == 0) ? "0" : cashListAdapter.getItem(spCash.getSelectedItemPosition()).toString()) >= 30000 ? View.VISIBLE : View.GONE;
				rlLayoutImage1.setVisibility(imageRows);
				rlLayoutImage2.setVisibility(imageRows);
				tvMoreInfo.setVisibility(imageRows);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
				
			}
		});
		// Preselects the largest amount. With an empty list it selects position 0 of an empty
		// adapter, so nothing is selected.
		spCash.setSelection((cashList.size() > 0) ? (cashList.size() - 1) : 0);
		
		bankListAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, BankCodes.bankNameList);
		bankListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spBank.setAdapter(bankListAdapter);
		spBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@SuppressWarnings("deprecation")
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.Text_Black));
				((TextView) parent.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_m_Size));
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
				
			}
		});
		// Defaults to the first bank; onActivityResult may change it from a saved account.
		spBank.setSelection(0);
		
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Runs on every return to the screen, so a session lost while in the camera or gallery is
		// caught here before any request is sent.
		S_Log.d(TAG, "onResume");

		//로그인 데이터가 없으면 어플 다시시작
		if (!CommonData.isLoginComplete() || CommonData.getLoginData().getMbNo() <= 0)
		{
			CommonUtil.showMessage(getApplicationContext(), "로그인 상태가 아니므로 앱을 재실행합니다.");
			S_Util.restartApplication(getApplicationContext(), 100);
		}

	}
	
	
	/*********************/
	/***    Logic      ***/
	/*********************/
	
	int curImage = 0;
	
	String imageName1 = "";
	String imageName2 = "";
	
	int availableCash = 0;
	
	@Override
	public void onClick(View v)
	{
		// Image buttons record which slot (1 or 2) is being filled before opening the picker; the
		// slot stays in curImage until the upload response arrives.
		switch (v.getId())
		{
		case R.id.btImage1:
			curImage = 1;
			showSelectCameraDialog();
			break;
			
		case R.id.btImage2:
			curImage = 2;
			showSelectCameraDialog();
			break;
			
		case R.id.btExchange:
			requestExchange();
			break;
			
		case R.id.btDetail:
			showExchangeListActivity();
			break;
			
		default:
			break;
		}
	}
	
	private void showExchangeListActivity()
	{
		Intent intent = new Intent(this, ExchangeListActivity.class);
		// The result for this request code carries a saved account back, and onActivityResult
		// fills the form with it.
		startActivityForResult(intent, 1017);
	}
	
	private void requestExchange()
	{
		// Same parse as the spinner listener: an empty list yields 0, which fails the 3,000
		// minimum below.
		final int cash = Integer.parseInt((cashListAdapter.getCount() == 0) ? "0" : cashListAdapter.getItem(spCash.getSelectedItemPosition()).toString());
		
		int bankCount = bankListAdapter.getCount();
		String selectedBankName = (bankCount == 0) ? "" : bankListAdapter.getItem(spBank.getSelectedItemPosition()).toString();
		
		// An empty adapter sends an empty name to the lookup; what code comes back is up to
		// BankCodes.
		String bankCode = BankCodes.nameToCode(selectedBankName);
		
		// Checks run in order amount, password, account number, holder; the first failure shows
		// one message and stops, so no request is sent.
		if (cash < 3000)
		{
			CommonUtil.showMessage(getApplicationContext(), "3,000원 이상 교환 가능합니다.");
			return;
		}
		
		String inputPassword = etCheckPassword.getText().toString();
		if (inputPassword.isEmpty())
		{
			CommonUtil.showMessage(getApplicationContext(), "현재 계정의 비밀번호를 입력해주세요.");
			return;
		}

		// The typed password must equal the one stored at login; it is sent to the server too.
		if (!inputPassword.equals(CommonData.getUserPw()))
		{
			CommonUtil.showMessage(getApplicationContext(), "현재 계정의 비밀번호와 일치하지 않습니다.");
			return;
		}

		String accountNumber = etAccountNumber.getText().toString();
		if (accountNumber.isEmpty())
		{
			CommonUtil.showMessage(getApplicationContext(), "계좌번호를 입력해주세요.");
			return;
		}

		String accountHolder = etAccountHolder.getText().toString();
		if (accountHolder.isEmpty())
		{
			CommonUtil.showMessage(getApplicationContext(), "예금주를 입력해주세요.");
			return;
		}
		
		showProgressDlg("환전 신청 중...");
		
		// Image names go only when the amount is 30,000 or more, matching when the image rows are
		// shown; otherwise empty strings are sent. Names may still be empty if no upload
		// succeeded.
		HttpManager.cashExchange(CommonData.getLoginData().getMbNo(), inputPassword, cash, bankCode, accountNumber, accountHolder, (cash >= 30000) ? imageName1 : "", (cash >= 30000) ? imageName2 : "", new AsyncHttpResponseHandler()
		{
			@Override
			public void onFailure(Throwable error, String content)
			{
				super.onFailure(error, content);
				
				hideProgressDlg();
				
				// Raw server content is shown only in dev mode; users get a generic message.
				String errorMsg = (S_Log.isDevMode) ? ("환전 신청에 실패하였습니다.\n오류 : " + content) : "환전 신청에 실패하였습니다.";
				CommonUtil.showMessage(ExchangeActivity.this, errorMsg);
			}
			
			@Override
			public void onSuccess(String content)
			{
				hideProgressDlg();
				
				ResponseHeader resHeader = new ResponseHeader();
				
				if (MyResponseParser.parseResult(content, resHeader))
				{
					CommonUtil.showMessage(ExchangeActivity.this, "환전 신청이 정상적으로 접수되었습니다.");
					
					// Deducts the amount plus the 500 reserve held back in onCreate, e.g. 12,000
					// taken from 12,750 leaves 250.
					CommonData.getLoginData().setCurrentCash(CommonData.getLoginData().getCurrentCash() - cash - 500);
					
					setResult(RESULT_OK);
					onBackPressed();
				}
				else
				{
					// Code 911 shows the terminate dialog and 912 the restart dialog, each with a
					// built-in message when the server sends none.
					if (resHeader.getCode() == 911)
					{
						String resultMsg = resHeader.getMessage();
						
						if (resultMsg == null || resultMsg.isEmpty())
							resultMsg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
						
						CommonUtil.showTerminatedDialog(ExchangeActivity.this, resultMsg);
					}
					else if (resHeader.getCode() == 912)
					{
						String resultMsg = resHeader.getMessage();
						
						if (resultMsg == null || resultMsg.isEmpty())
							resultMsg = "앱을 재시작합니다.";
						
						CommonUtil.showRestartAppDialog(ExchangeActivity.this, resultMsg);
					}
					else
					{
						String resultMsg = resHeader.getMessage();
						
						if (resultMsg == null || resultMsg.isEmpty())
							resultMsg = "환전 신청에 실패하였습니다.\n잠시후 다시 시도하십시오.";
						
						CommonUtil.showMessage(getApplicationContext(), resultMsg);
					}
				}
				
			}
			
		});
		
	}
	
	
	
	@SuppressLint("InflateParams")
	public void showSelectCameraDialog()
	{
		LayoutInflater vi = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Reuses a shared add-image layout; the detail and delete rows are hidden below because
		// this screen only takes camera or gallery.
		final View v = vi.inflate(R.layout.dialog_add_image, null);
		
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(v);

		Button btDetail = (Button) v.findViewById(R.id.btDetail);
		View lhDetail = (View) v.findViewById(R.id.lhDetail);
		
		btDetail.setVisibility(View.GONE);
		lhDetail.setVisibility(View.GONE);
		
		
		Button btCamera = (Button) v.findViewById(R.id.btCamera);
		btCamera.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				doTakePictureAction();
			}
		});
		
		Button btGallery = (Button) v.findViewById(R.id.btGallery);
		btGallery.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				doTakeAlbumAction();
			}
		});
		
		Button btDelete = (Button) v.findViewById(R.id.btDelete);
		View lhDelete = (View) v.findViewById(R.id.lhDelete);
		
		btDelete.setVisibility(View.GONE);
		lhDelete.setVisibility(View.GONE);
		
		Button btCancel = (Button) v.findViewById(R.id.btCancel);
		btCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		
		// Fills the whole window so the transparent layout can show its content with the
		// bottom-slide animation.
		dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialogAnimation;
		dialog.show();
	}
	
	/**
	 * Temp file that is uploaded next: the camera writes into it, and gallery picks are copied
	 * into it. Overwritten by each new pick.
	 */
	private String mImageCapturePath = "";
	
	public void doTakePictureAction()
	{
		// 임시로 사용할 파일의 경로를 생성
		String url = "temp.jpg";
		
		// The file name is fixed, so each capture replaces the previous temp image.
		mImageCapturePath = CommonUtil.getTempFilePath(getApplicationContext(), url);
		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to this file instead of returning it in the Intent,
		// which is why onActivityResult reads mImageCapturePath rather than data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonUtil.uriFromFile(getApplicationContext(), new File(mImageCapturePath)));
		startActivityForResult(intent, 1101);
	}
	
	public void doTakeAlbumAction()
	{
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE);
		startActivityForResult(intent, 1102);
	}
	
	
	/*********************/
	/***    Callback   ***/
	/*********************/
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		S_Log.d(TAG, "onActivityResult");
		
		// Cancelled or failed results are ignored, so curImage and both image names stay as they
		// were.
		if (resultCode != RESULT_OK)
			return;
		
		if (requestCode == 1017)
		{
			// Assumes a RESULT_OK reply carries bankCode; a missing extra would make the equals
			// call below throw.
			String accountBankCode = data.getStringExtra("bankCode");
			String accountNumber = data.getStringExtra("accountNumber");
			String accountHolder = data.getStringExtra("accountHolder");
			int cash = data.getIntExtra("cash", 0);
			
			this.etAccountNumber.setText(accountNumber);
			this.etAccountHolder.setText(accountHolder);
			
			// Selects the saved amount only if it is still in the current list; a larger saved
			// amount than the balance allows leaves the selection unchanged.
			for (int i = 0; i < cashList.size(); i++)
			{
				if (cash == Integer.parseInt(cashList.get(i)))
				{
					this.spCash.setSelection(i);
					break;
				}
			}
			
			// Bank codes follow list position: index 0 matches "BK01", index 11 matches "BK12".
			for (int i = 0; i < BankCodes.bankNameList.length; i++)
			{
				if (accountBankCode.equals(String.format("BK%02d", i + 1)))
				{
					this.spBank.setSelection(i);
					break;
				}
			}
			
			return;
		}
		else if (requestCode == 1102)
		{
			S_Log.d(TAG, "PICK_FROM_ALBUM");
			
			Uri imageUri = data.getData();

			String[] proj = { MediaStore.Images.Media.DATA };
			
			// Resolves the picked content Uri to a file path through the DATA column; a missing
			// cursor, empty row or absent column leaves realPath null and ends in the message
			// below.
			Cursor cursor = getContentResolver().query(imageUri, proj, null, null, null);
			String realPath = null;
			if (cursor != null)
			{
				try
				{
					int columnIndex = cursor.getColumnIndex(proj[0]);
					if (cursor.moveToFirst() && columnIndex >= 0)
						realPath = cursor.getString(columnIndex);
				}
				finally
				{
					cursor.close();
				}
			}
			
			File file = (realPath == null) ? null : new File(realPath);
			if (file == null || !file.isFile())
			{
				CommonUtil.showMessage(getApplicationContext(), "파일이 존재하지 않거나 올바른 파일이 아닙니다.");
				return;
			}
			
			String fileExt = S_Util.getFileExt(file.getName());
			if (fileExt.toLowerCase().equals("gif"))
			{
				CommonUtil.showMessage(getApplicationContext(), "GIF 이미지는 업로드가 불가능합니다.");
				return;
			}
			
			if (file.length() <= 0)
			{
				CommonUtil.showMessage(getApplicationContext(), "선택된 이미지 파일의 크기가 0MB 이므로 불러올 수 없습니다.");
				return;
			}
			
			// 8 * 1024 * 1024 is 8,388,608 bytes; larger files are rejected before copying.
			if (file.length() > (8 * 1024 * 1024))
			{
				CommonUtil.showMessage(getApplicationContext(), "8MB 이상의 이미지는 업로드가 불가능합니다.");
				return;
			}
			
			// Keeps the source extension on the temp copy, e.g. photo.png becomes temp.png.
			String tempPath = "temp." + S_Util.getFileExt(file.getName());
			
			mImageCapturePath = CommonUtil.getTempFilePath(getApplicationContext(), tempPath);

			try
			{
				// Copying into the temp path gives both sources one upload path. The request code
				// is rewritten so the check for the camera code below also handles gallery picks;
				// a failed copy returns before that.
				S_Util.copyFile(file, new File(mImageCapturePath));
				// 복사한 파일은 카메라 촬영 결과와 같이 업로드
				requestCode = 1101;
			} 
			catch (IOException e)
			{
				e.printStackTrace();
				return;
			}
		}
		
		if (requestCode == 1101)
		{
			S_Log.d(TAG, "PICK_FROM_CAMERA");
			
			S_Log.d(TAG, "mImageCapturePath = " + mImageCapturePath);
			
			uploadImage(mImageCapturePath);
		}
		
		
	}
	
	
	public void uploadImage(final String imageFilePath)
	{
		
		// A gif extension only switches the progress text to a longer message; the upload call is
		// the same.
		String fileExt = S_Util.getFileExt(imageFilePath);

		String msg = "이미지를 전송중...";
		if (fileExt.toLowerCase().equals("gif"))
		{
			msg = "이미지 변환 중 입니다. 시간이 오래 소요될 수 있습니다.";
		}
		
		showProgressDlg(msg);
		
		// curImage is read here and again in onSuccess; if it changes before the response arrives,
		// the name and preview go to the other slot.
		HttpManager.uploadImage((curImage == 1)? HttpManager.UploadCategory.exchange_1 : HttpManager.UploadCategory.exchange_2, imageFilePath, 0, new AsyncHttpResponseHandler()
		{
			@Override
			public void onFailure(Throwable error, String content)
			{
				super.onFailure(error, content);
				
				hideProgressDlg();
				
				String errorMsg = (S_Log.isDevMode)?("이미지 전송을 실패하였습니다.\n오류 : " + content):"이미지 전송을 실패하였습니다.";
				CommonUtil.showMessage(ExchangeActivity.this, errorMsg);
				
			}
			
			@Override
			public void onSuccess(String content)
			{
				hideProgressDlg();
				
				ImageUploadData uploadData = new ImageUploadData();
				ResponseHeader resHeader = new ResponseHeader();
				
				if (MyResponseParser.parseUploadImage(content, resHeader, uploadData))
				{
					if (curImage == 1)
					{
						// This server-side name, not the local path, is what requestExchange
						// sends.
						imageName1 = uploadData.getFileName();
						
						//업로드한 이미지를 화면에 표시
						ivImage1.setImageFile(imageFilePath);
					}
					else
					{
						imageName2 = uploadData.getFileName();
						
						//업로드한 이미지를 화면에 표시
						ivImage2.setImageFile(imageFilePath);
					}
					
				}
				else
				{
					// Same 911/912 handling as the exchange response, with an upload-specific
					// fallback message.
					if (resHeader.getCode() == 911)
					{
						String resultMsg = resHeader.getMessage();
						
						if (resultMsg == null || resultMsg.isEmpty())
							resultMsg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
						
						CommonUtil.showTerminatedDialog(ExchangeActivity.this, resultMsg);
					}
					else if (resHeader.getCode() == 912)
					{
						String resultMsg = resHeader.getMessage();
						
						if (resultMsg == null || resultMsg.isEmpty())
							resultMsg = "앱을 재시작합니다.";
						
						CommonUtil.showRestartAppDialog(ExchangeActivity.this, resultMsg);
					}
					else
					{
						String resultMsg = resHeader.getMessage();
						
						if (resultMsg == null || resultMsg.isEmpty())
							resultMsg = "이미지 전송을 실패하였습니다.";
						
						CommonUtil.showMessage(ExchangeActivity.this, resultMsg);
					}
				}
				
			}
			
		});
		
		
	}
	
	/*******************/
	/*** ProgressDlg ***/
	/*******************/

	public void showProgressDlg(String msg)
	{
		// Dismisses any dialog already open first, so at most one progress dialog is referenced at
		// a time.
		hideProgressDlg();
		
		pDialog = new TransparentProgressDialog(this, msg);
		pDialog.hide();
		pDialog.show();
	}
	
	public void reshowProgressDlg()
	{
		if (pDialog != null)
		{
			pDialog.hide();
			pDialog.show();
		}
	}
	
	public void hideProgressDlg()
	{
		if (isShowingProgressDlg())
			pDialog.dismiss();
		
		// Cleared even when the dialog was not showing, so reshowProgressDlg does nothing after a
		// hide.
		pDialog = null;
	}
	
	public boolean isShowingProgressDlg()
	{
		return (pDialog != null && pDialog.isShowing()) ? true : false;
	}
	
	/**
	 * Set only by showProgressDlg and cleared by hideProgressDlg; every callback above hides it
	 * before showing its result.
	 */
	TransparentProgressDialog pDialog;
	
	
}
