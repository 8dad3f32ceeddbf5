/*
 * Lets a logged-in member write a new community post or edit an existing one, with a category,
 * subject, body, video URL and up to ten image slots. A server call fetches the member's term
 * data, which decides how many image slots are open; a paid request can open one more slot.
 * Tapping a slot records its number in curImage and offers camera, gallery or delete. The chosen
 * picture goes through onActivityResult, which may send it to a crop activity, and is then
 * uploaded; the returned file name is stored in the matching imageName field. requestWrite joins
 * the non-empty names with commas and sends the post, returning the new post's number to the
 * caller.
 */
package kr.evlevan.goodcoin.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import java.util.List;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.CommunityCategoryCodes;
import kr.evlevan.goodcoin.common.CustomUIDialog;
import kr.evlevan.goodcoin.common.FadeAniActivity;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.CommunityDetailData;
import kr.evlevan.goodcoin.data.CommunityMemberTermData;
import kr.evlevan.goodcoin.data.ImageUploadData;
import kr.evlevan.goodcoin.data.ResponseHeader;

public class CommunityWriteActivity extends FadeAniActivity implements OnClickListener
{
	public static final String TAG = "CommunityWriteActivity";

	Spinner spCategory;

	EditText etSubject;
	EditText etComment;
	EditText etVideoUrl;

	Button btImage1;
	Button btImage2;
	Button btImage3;
	Button btImage4;
	Button btImage5;
	Button btImage6;
	Button btImage7;
	Button btImage8;
	Button btImage9;
	Button btImage10;

	Button btWrite;
	Button btCancel;

	Button btActiveImage2;
	Button btActiveImage3;
	Button btActiveImage4;
	Button btActiveImage5;
	Button btActiveImage6;
	Button btActiveImage7;
	Button btActiveImage8;
	Button btActiveImage9;
	Button btActiveImage10;

	TransparentProgressDialog pDialog;

	/**
	 * Slot number (1 to 10) picked in showSelectCameraDialog; the delete handler and the upload
	 * callback both read it later, so a result lands in whichever slot it names when the response
	 * arrives.
	 */
	int curImage = 0;

	ArrayAdapter<String> categoryListAdapter;
	ArrayList<String> categoryList;

	/**
	 * Server file names for slots 1 to 10; an empty string marks an empty slot, and requestWrite
	 * skips empty ones.
	 */
	String imageName1 = "";
	String imageName2 = "";
	String imageName3 = "";
	String imageName4 = "";
	String imageName5 = "";
	String imageName6 = "";
	String imageName7 = "";
	String imageName8 = "";
	String imageName9 = "";
	String imageName10 = "";

	SquareImageView ivImage1;
	SquareImageView ivImage2;
	SquareImageView ivImage3;
	SquareImageView ivImage4;
	SquareImageView ivImage5;
	SquareImageView ivImage6;
	SquareImageView ivImage7;
	SquareImageView ivImage8;
	SquareImageView ivImage9;
	SquareImageView ivImage10;

	/**
	 * Slot rows 2 to 10 only; slot 1 has no row field and setMemberTermData never hides it.
	 */
	LinearLayout llImage2;
	LinearLayout llImage3;
	LinearLayout llImage4;
	LinearLayout llImage5;
	LinearLayout llImage6;
	LinearLayout llImage7;
	LinearLayout llImage8;
	LinearLayout llImage9;
	LinearLayout llImage10;

	/**
	 * Starts as a default instance and is filled in place by
	 * MyResponseParser.parseCommunityMemberTermData on each requestMemberTerm success, so the slot
	 * layout and extension price always come from the latest response.
	 */
	CommunityMemberTermData communityMbTermData = new CommunityMemberTermData();
	/**
	 * Post being edited, passed in as the "cmtyData" extra; stays null for a new post until
	 * requestWrite creates one to receive the parsed result.
	 */
	CommunityDetailData communityDetailData = null;
	/**
	 * When true, image slots can't be changed or extended: the unlock buttons are hidden and both
	 * image dialogs refuse with a message.
	 */
	boolean isRewrite = false;
	/**
	 * True only when no "cmtyData" extra was given; it selects post number 0 in requestWrite and
	 * is also sent with the term request.
	 */
	boolean isNew = false;

	/**
	 * Width and height in pixels asked of the crop activity, with a 1:1 aspect.
	 */
	private static final int PICTURE_MAX_SIZE = 700;
	/**
	 * Working image file shared by the camera, gallery, crop and upload steps; each step may
	 * replace it before uploadImage reads it.
	 */
	private String mImageCapturePath = "";

//////////////////////////////////////////////////////////////////////////////
// Activity 생성
//////////////////////////////////////////////////////////////////////////////

    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_write);

		((ImageButton)findViewById(R.id.ibBack)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Read the extras before wiring views, since isRewrite decides below whether the unlock
		// buttons get listeners or are hidden.
		Intent intent = getIntent();
		communityDetailData = (CommunityDetailData)intent.getSerializableExtra("cmtyData");
		isNew = (communityDetailData == null);
		isRewrite = intent.getBooleanExtra("isRewrite", false);

		spCategory = (Spinner)findViewById(R.id.spCategory);
		etSubject = (EditText)findViewById(R.id.etSubject);
		etComment = (EditText)findViewById(R.id.etComment);
		etVideoUrl = (EditText)findViewById(R.id.etVideoUrl);

		llImage2 = (LinearLayout)findViewById(R.id.llImage2);
		llImage3 = (LinearLayout)findViewById(R.id.llImage3);
		llImage4 = (LinearLayout)findViewById(R.id.llImage4);
		llImage5 = (LinearLayout)findViewById(R.id.llImage5);
		llImage6 = (LinearLayout)findViewById(R.id.llImage6);
		llImage7 = (LinearLayout)findViewById(R.id.llImage7);
		llImage8 = (LinearLayout)findViewById(R.id.llImage8);
		llImage9 = (LinearLayout)findViewById(R.id.llImage9);
		llImage10 = (LinearLayout)findViewById(R.id.llImage10);

		ivImage1 = (SquareImageView)findViewById(R.id.ivImage1);
		ivImage2 = (SquareImageView)findViewById(R.id.ivImage2);
		ivImage3 = (SquareImageView)findViewById(R.id.ivImage3);
		ivImage4 = (SquareImageView)findViewById(R.id.ivImage4);
		ivImage5 = (SquareImageView)findViewById(R.id.ivImage5);
		ivImage6 = (SquareImageView)findViewById(R.id.ivImage6);
		ivImage7 = (SquareImageView)findViewById(R.id.ivImage7);
		ivImage8 = (SquareImageView)findViewById(R.id.ivImage8);
		ivImage9 = (SquareImageView)findViewById(R.id.ivImage9);
		ivImage10 = (SquareImageView)findViewById(R.id.ivImage10);

		btImage1 = (Button)findViewById(R.id.btImage1);
		btImage2 = (Button)findViewById(R.id.btImage2);
		btImage3 = (Button)findViewById(R.id.btImage3);
		btImage4 = (Button)findViewById(R.id.btImage4);
		btImage5 = (Button)findViewById(R.id.btImage5);
		btImage6 = (Button)findViewById(R.id.btImage6);
		btImage7 = (Button)findViewById(R.id.btImage7);
		btImage8 = (Button)findViewById(R.id.btImage8);
		btImage9 = (Button)findViewById(R.id.btImage9);
		btImage10 = (Button)findViewById(R.id.btImage10);
		btActiveImage2 = (Button)findViewById(R.id.btActiveImage2);
		btActiveImage3 = (Button)findViewById(R.id.btActiveImage3);
		btActiveImage4 = (Button)findViewById(R.id.btActiveImage4);
		btActiveImage5 = (Button)findViewById(R.id.btActiveImage5);
		btActiveImage6 = (Button)findViewById(R.id.btActiveImage6);
		btActiveImage7 = (Button)findViewById(R.id.btActiveImage7);
		btActiveImage8 = (Button)findViewById(R.id.btActiveImage8);
		btActiveImage9 = (Button)findViewById(R.id.btActiveImage9);
		btActiveImage10 = (Button)findViewById(R.id.btActiveImage10);
		btWrite = (Button)findViewById(R.id.btWrite);

		// All ten slot buttons route to onClick; showSelectCameraDialog then ignores slots above
		// the opened count.
		btImage1.setOnClickListener(this);
		btImage2.setOnClickListener(this);
		btImage3.setOnClickListener(this);
		btImage4.setOnClickListener(this);
		btImage5.setOnClickListener(this);
		btImage6.setOnClickListener(this);
		btImage7.setOnClickListener(this);
		btImage8.setOnClickListener(this);
		btImage9.setOnClickListener(this);
		btImage10.setOnClickListener(this);

		// In rewrite mode the unlock buttons get no listener and are hidden, so an extension can't
		// start from this screen.
		if(!isRewrite) {
			btActiveImage2.setOnClickListener(this);
			btActiveImage3.setOnClickListener(this);
			btActiveImage4.setOnClickListener(this);
			btActiveImage5.setOnClickListener(this);
			btActiveImage6.setOnClickListener(this);
			btActiveImage7.setOnClickListener(this);
			btActiveImage8.setOnClickListener(this);
			btActiveImage9.setOnClickListener(this);
			btActiveImage10.setOnClickListener(this);
		}
		else{
			btActiveImage2.setVisibility(View.GONE);
			btActiveImage3.setVisibility(View.GONE);
			btActiveImage4.setVisibility(View.GONE);
			btActiveImage5.setVisibility(View.GONE);
			btActiveImage6.setVisibility(View.GONE);
			btActiveImage7.setVisibility(View.GONE);
			btActiveImage8.setVisibility(View.GONE);
			btActiveImage9.setVisibility(View.GONE);
			btActiveImage10.setVisibility(View.GONE);
		}

		btWrite.setOnClickListener(this);

		// The list must be built and bound before setCommunityDetailData runs, because that method
		// looks up the post's category by name in this list.
		categoryList = new ArrayList<String>();
		categoryList.add("수다하기");
		categoryList.add("좋은글");
		categoryList.add("유머방");
		categoryList.add("토론방");
		categoryList.add("궁금해요");
		categoryList.add("팁&태크닉");
		categoryList.add("냠냠이");
		categoryList.add("생활정보");
		categoryList.add("출석방");

		categoryListAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categoryList);
		categoryListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spCategory.setAdapter(categoryListAdapter);

		// Restyles the spinner's displayed item (child 0) each time a selection is made, including
		// the programmatic setSelection calls below.
		spCategory.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				((TextView)parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.Text_Black));
				((TextView)parent.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_m_Size));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});

		// Default to the first category; setCommunityDetailData may move the selection to the
		// post's own category.
		spCategory.setSelection(0);

		// Only when editing is the form prefilled; a new post starts empty.
		if(communityDetailData != null)
			setCommunityDetailData();
		// Lays out the slots from the default term data right away so the screen is usable while
		// requestMemberTerm is in flight; the response calls setMemberTermData again.
		setMemberTermData();
		requestMemberTerm();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		S_Log.d(TAG, "onResume");

		// Checked on every resume, not only at creation, so returning from the camera or gallery
		// after the login state is lost still triggers the restart.
		if(!CommonData.isLoginComplete() || CommonData.getLoginData().getMbNo() <= 0) {
			CommonUtil.showMessage(getApplicationContext(), "로그인 상태가 아니므로 앱을 재실행합니다.");
			S_Util.restartApplication(getApplicationContext(), 100);
		}
	}

//////////////////////////////////////////////////////////////////////////////
// 이벤트 처리
//////////////////////////////////////////////////////////////////////////////

     @Override
	public void onClick(View v)
	{
		// Slot buttons pass their number 1 to 10 to showSelectCameraDialog; every unlock button
		// opens the same extension dialog, which always opens just the next slot on the server
		// side.
		switch (v.getId()) {
			case R.id.btImage1:
				showSelectCameraDialog(1);
				break;
			case R.id.btImage2:
				showSelectCameraDialog(2);
				break;
			case R.id.btImage3:
				showSelectCameraDialog(3);
				break;
			case R.id.btImage4:
				showSelectCameraDialog(4);
				break;
			case R.id.btImage5:
				showSelectCameraDialog(5);
				break;
			case R.id.btImage6:
				showSelectCameraDialog(6);
				break;
			case R.id.btImage7:
				showSelectCameraDialog(7);
				break;
			case R.id.btImage8:
				showSelectCameraDialog(8);
				break;
			case R.id.btImage9:
				showSelectCameraDialog(9);
				break;
			case R.id.btImage10:
				showSelectCameraDialog(10);
				break;
			case R.id.btActiveImage2:
			case R.id.btActiveImage3:
			case R.id.btActiveImage4:
			case R.id.btActiveImage5:
			case R.id.btActiveImage6:
			case R.id.btActiveImage7:
			case R.id.btActiveImage8:
			case R.id.btActiveImage9:
			case R.id.btActiveImage10:
				showExtendImageDialog();
				break;
			case R.id.btWrite:
				requestWrite();
				break;
		}
	}

	/**
	 * Copies the edited post into the form: category, subject, body, video URL and the first ten
	 * image names with their preview URLs.
	 */
	public void setCommunityDetailData()
	{
		String category = communityDetailData.getCategory();
		String categoryName = CommunityCategoryCodes.codeToName(category);
		int categoryPos = 0;
		// Linear search by display name; if the code maps to a name not in the list, categoryPos
		// stays 0 and the first category is shown.
		for(int i=0; i < categoryList.size(); i++) {
			if(categoryName.equals(categoryList.get(i))) {
				categoryPos = i;
				break;
			}
		}

		etSubject.setText(communityDetailData.getSubject());
		spCategory.setSelection(categoryPos);
		etComment.setText(communityDetailData.getComment());
		etVideoUrl.setText(communityDetailData.getVideoUrl());
		// Images fill slots in list order; for a list of three names slots 1 to 3 get names and
		// URLs and slots 4 to 10 get "" and an empty URL, while names past the tenth are ignored.
		ArrayList<String> imageList = communityDetailData.getImageList();
		imageName1 = imageList.size() > 0? imageList.get(0) : "";
		imageName2 = imageList.size() > 1? imageList.get(1) : "";
		imageName3 = imageList.size() > 2? imageList.get(2) : "";
		imageName4 = imageList.size() > 3? imageList.get(3) : "";
		imageName5 = imageList.size() > 4? imageList.get(4) : "";
		imageName6 = imageList.size() > 5? imageList.get(5) : "";
		imageName7 = imageList.size() > 6? imageList.get(6) : "";
		imageName8 = imageList.size() > 7? imageList.get(7) : "";
		imageName9 = imageList.size() > 8? imageList.get(8) : "";
		imageName10 = imageList.size() > 9? imageList.get(9) : "";
		ivImage1.setImageUrl((imageList.size() > 0)? CommonUtil.getCommunityImageURL(imageList.get(0)) : "");
		ivImage2.setImageUrl((imageList.size() > 1)? CommonUtil.getCommunityImageURL(imageList.get(1)) : "");
		ivImage3.setImageUrl((imageList.size() > 2)? CommonUtil.getCommunityImageURL(imageList.get(2)) : "");
		ivImage4.setImageUrl((imageList.size() > 3)? CommonUtil.getCommunityImageURL(imageList.get(3)) : "");
		ivImage5.setImageUrl((imageList.size() > 4)? CommonUtil.getCommunityImageURL(imageList.get(4)) : "");
		ivImage6.setImageUrl((imageList.size() > 5)? CommonUtil.getCommunityImageURL(imageList.get(5)) : "");
		ivImage7.setImageUrl((imageList.size() > 6)? CommonUtil.getCommunityImageURL(imageList.get(6)) : "");
		ivImage8.setImageUrl((imageList.size() > 7)? CommonUtil.getCommunityImageURL(imageList.get(7)) : "");
		ivImage9.setImageUrl((imageList.size() > 8)? CommonUtil.getCommunityImageURL(imageList.get(8)) : "");
		ivImage10.setImageUrl((imageList.size() > 9)? CommonUtil.getCommunityImageURL(imageList.get(9)) : "");
	}

	/**
	 * Derives the slot layout from getOpenCnt. Example with an open count of 3: rows 2, 3 and 4
	 * are visible; rows 2 and 3 are at full alpha, row 4 is at 0.6 with its unlock button visible;
	 * rows 5 to 10 are hidden. So one more slot than is open is shown, dimmed, as the offer to
	 * extend.
	 */
	public void setMemberTermData()
	{
		// Row N is shown once the open count reaches N-1, one step ahead of the alpha and unlock
		// checks below, which require N.
		llImage2.setVisibility(((communityMbTermData.getOpenCnt() >= 1)? View.VISIBLE : View.GONE));
		llImage3.setVisibility(((communityMbTermData.getOpenCnt() >= 2)? View.VISIBLE : View.GONE));
		llImage4.setVisibility(((communityMbTermData.getOpenCnt() >= 3)? View.VISIBLE : View.GONE));
		llImage5.setVisibility(((communityMbTermData.getOpenCnt() >= 4)? View.VISIBLE : View.GONE));
		llImage6.setVisibility(((communityMbTermData.getOpenCnt() >= 5)? View.VISIBLE : View.GONE));
		llImage7.setVisibility(((communityMbTermData.getOpenCnt() >= 6)? View.VISIBLE : View.GONE));
		llImage8.setVisibility(((communityMbTermData.getOpenCnt() >= 7)? View.VISIBLE : View.GONE));
		llImage9.setVisibility(((communityMbTermData.getOpenCnt() >= 8)? View.VISIBLE : View.GONE));
		llImage10.setVisibility(((communityMbTermData.getOpenCnt() >= 9)? View.VISIBLE : View.GONE));

		llImage2.setAlpha((communityMbTermData.getOpenCnt() >= 2? 1.0f : 0.6f));
		llImage3.setAlpha((communityMbTermData.getOpenCnt() >= 3? 1.0f : 0.6f));
		llImage4.setAlpha((communityMbTermData.getOpenCnt() >= 4? 1.0f : 0.6f));
		llImage5.setAlpha((communityMbTermData.getOpenCnt() >= 5? 1.0f : 0.6f));
		llImage6.setAlpha((communityMbTermData.getOpenCnt() >= 6? 1.0f : 0.6f));
		llImage7.setAlpha((communityMbTermData.getOpenCnt() >= 7? 1.0f : 0.6f));
		llImage8.setAlpha((communityMbTermData.getOpenCnt() >= 8? 1.0f : 0.6f));
		llImage9.setAlpha((communityMbTermData.getOpenCnt() >= 9? 1.0f : 0.6f));
		llImage10.setAlpha((communityMbTermData.getOpenCnt() >= 10? 1.0f : 0.6f));

		// An unlock button disappears as soon as its slot is open; for unopened slots it sits over
		// the dimmed row.
		btActiveImage2.setVisibility(((communityMbTermData.getOpenCnt() >= 2)? View.GONE : View.VISIBLE));
		btActiveImage3.setVisibility(((communityMbTermData.getOpenCnt() >= 3)? View.GONE : View.VISIBLE));
		btActiveImage4.setVisibility(((communityMbTermData.getOpenCnt() >= 4)? View.GONE : View.VISIBLE));
		btActiveImage5.setVisibility(((communityMbTermData.getOpenCnt() >= 5)? View.GONE : View.VISIBLE));
		btActiveImage6.setVisibility(((communityMbTermData.getOpenCnt() >= 6)? View.GONE : View.VISIBLE));
		btActiveImage7.setVisibility(((communityMbTermData.getOpenCnt() >= 7)? View.GONE : View.VISIBLE));
		btActiveImage8.setVisibility(((communityMbTermData.getOpenCnt() >= 8)? View.GONE : View.VISIBLE));
		btActiveImage9.setVisibility(((communityMbTermData.getOpenCnt() >= 9)? View.GONE : View.VISIBLE));
		btActiveImage10.setVisibility(((communityMbTermData.getOpenCnt() >= 10)? View.GONE : View.VISIBLE));

		// Runs on every layout refresh, so the warning appears again after the term response and
		// after a successful extension whenever the message is non-empty.
		showWarningMsgDialog();
	}

	/**
	 * Shows the server's writing notice from the term data in a one-button dialog.
	 */
	public void showWarningMsgDialog()
	{
		// 경고 메시지 항목이 존재하지 않으면 처리하지 않음.
		if(communityMbTermData.getWarningMsg().isEmpty())
			return;

		CustomUIDialog dlg = new CustomUIDialog(this);

		dlg.setTitle("글쓰기 유의사항");
		dlg.setMessage(communityMbTermData.getWarningMsg());

		dlg.setPositiveButton("확인", new CustomUIDialog.OnClickListener() {
			@Override
			public void onClick(final CustomUIDialog dlg) {
				dlg.dismiss();
			}
		});

		dlg.show();
	}

	public void showExtendImageDialog()
	{
		// Editing keeps the existing images, so extension is refused up front with the same
		// message as the slot dialog.
		if(isRewrite){
			CommonUtil.showMessage(this, "새로 등록 시에는 이미지 변경이 불가합니다.");
			return;
		}

		CustomUIDialog dlg = new CustomUIDialog(this);

		dlg.setTitle("이미지 입력상자 확장");
		// The price is formatted with the default locale's grouping, for example 1000 shown as
		// "1,000", and wrapped in an orange font tag rendered by Html.fromHtml.
		dlg.setMessage(Html.fromHtml("이미지 입력상자를 추가하기 위해 <font color='" + S_Util.colorIntToString(getResources().getColor(R.color.Color_Orange)) + "'>"
				+ NumberFormat.getNumberInstance().format(communityMbTermData.getOpenMoney())+ "원</font>의 비용이 발생합니다." +
				"<br>이미지입력상자를 한번 추가하시면, 다음에도 계속 추가등록이 가능합니다.<br><br>계속 진행 하시겠습니까?"));

		dlg.setPositiveButton("확인", new CustomUIDialog.OnClickListener() {
			@Override
			public void onClick(final CustomUIDialog dlg) {
				dlg.dismiss();

				// The balance check and the local deduction after a successful extension both use
				// the amount shown, getOpenMoney.
				if(CommonData.getLoginData().getCurrentCash() < communityMbTermData.getOpenMoney())
					CommonUtil.showMessage(CommunityWriteActivity.this, "보유하신 금액이 부족합니다.");
				else
					requestExtendImageBox();
			}
		});

		dlg.setNegativeButton("취소", new CustomUIDialog.OnClickListener() {
			@Override
			public void onClick(final CustomUIDialog dlg) {
				dlg.dismiss();
			}
		});

		dlg.show();
	}

//////////////////////////////////////////////////////////////////////////////
// 통신처리
//////////////////////////////////////////////////////////////////////////////

	private void requestMemberTerm()
	{
		// Each call replaces any progress dialog already showing, so the refresh after an
		// extension doesn't stack a second one.
		showProgressDlg("로딩중...");

		// isNew goes with the member number, so the server can answer differently for a new post
		// and an edit.
		HttpManager.communityMemberTerm(CommonData.getLoginData().getMbNo(), isNew, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(final Throwable error, final String content) {
				hideProgressDlg();

				String msg = (S_Log.isDevMode ? "데이터를 가져오지 못했습니다.\n오류 : " + content : "데이터를 가져오지 못했습니다.");
				CommonUtil.showMessage(CommunityWriteActivity.this, msg);
			}
			@Override
			public void onSuccess(final String content) {
				hideProgressDlg();

				ResponseHeader header = new ResponseHeader();
				// The parser writes straight into communityMbTermData; on a true result the layout
				// is rebuilt from the new values.
				if (MyResponseParser.parseCommunityMemberTermData(content, header, communityMbTermData)) {
					// 커뮤니티 라이센스를 획득하지 못한 경우에는 커뮤니티 글쓰는 기능이 제공될 수 없음.
					if(!communityMbTermData.isLicense()){
						String msg = header.getMessage();
						if(msg == null || msg.isEmpty())
							msg = "현재 커뮤니티 글쓰기가 불가능합니다.";
						CommonUtil.showMessage(CommunityWriteActivity.this, msg);

						// Without a license the screen closes right after the message, before any
						// slot layout is applied.
						onBackPressed();
						return;
					}

					// Redraws slots, alpha and unlock buttons from the fresh open count and may
					// show the warning.
					setMemberTermData();
				}
				else if(header.getCode() == 911){
					// 앱 종료 처리
					String msg = header.getMessage();
					if(msg == null || msg.isEmpty())
						msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
					CommonUtil.showTerminatedDialog(CommunityWriteActivity.this, msg);
				}
				else if(header.getCode() == 912){
					// 앱 재시작 처리
					String msg = header.getMessage();
					if(msg == null || msg.isEmpty())
						msg = "앱을 재시작합니다.";
					CommonUtil.showRestartAppDialog(CommunityWriteActivity.this, msg);
				}
				else {
					String msg = header.getMessage();
					if(msg == null || msg.isEmpty())
						msg = "데이터를 가져오지 못했습니다.";
					CommonUtil.showMessage(CommunityWriteActivity.this, msg);
				}
			}
		});
	}

	protected void requestExtendImageBox()
	{
		// Empty message: the progress dialog shows no text during the extension request.
		showProgressDlg("");
		HttpManager.extendCommunityImageBox(CommonData.getLoginData().getMbNo(), new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(final Throwable error, final String content) {
				super.onFailure(error, content);

				hideProgressDlg();

				String msg = (S_Log.isDevMode ? "이미지 입력상자 확장 요청에 실패하였습니다.\n오류 : " + content : "이미지 입력상자 확장 요청에 실패하였습니다.");
				CommonUtil.showMessage(CommunityWriteActivity.this, msg);
			}

			@Override
			public void onSuccess(final String content) {
				hideProgressDlg();

				ResponseHeader header = new ResponseHeader();
				if (MyResponseParser.parseResult(content, header)) {
					// Deducts the price locally once the server accepts; for example a balance of
					// 5000 and a price of 1000 leaves 4000 without a new balance request.
					CommonData.getLoginData().setCurrentCash(CommonData.getLoginData().getCurrentCash() - communityMbTermData.getOpenMoney());
					// Re-fetching the term data is what reveals the newly opened slot, since
					// setMemberTermData runs on that response.
					requestMemberTerm();
				}
				else if(header.getCode() == 911){
					// 앱 종료 처리
					String msg = header.getMessage();
					if(msg == null || msg.isEmpty())
						msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
					CommonUtil.showTerminatedDialog(CommunityWriteActivity.this, msg);
				}
				else if(header.getCode() == 912){
					// 앱 재시작 처리
					String msg = header.getMessage();
					if(msg == null || msg.isEmpty())
						msg = "앱을 재시작합니다.";
					CommonUtil.showRestartAppDialog(CommunityWriteActivity.this, msg);
				}
				else {
					String msg = header.getMessage();
					if(msg == null || msg.isEmpty())
						msg = "이미지 입력상자 확장 요청에 실패하였습니다.\n잠시후 다시 시도하십시오.";
					// Uses the application context here, unlike the failure path above, which uses
					// the activity.
					CommonUtil.showMessage(getApplicationContext(), msg);
				}
			}
		});
	}

	protected void requestWrite()
	{
		// Resolves the category code from the selected display name; with the nine names added in
		// onCreate the adapter has items and the else branch is the one taken.
		String categoryCode = "";
		if(categoryListAdapter.getCount() == 0)
			categoryCode = CommunityCategoryCodes.nameToCode("");
		else{
			String categoryName = categoryListAdapter.getItem(spCategory.getSelectedItemPosition()).toString();
			categoryCode = CommunityCategoryCodes.nameToCode(categoryName);
		}
		String subject = etSubject.getText().toString();
		// Subject and body are required; the checks stop before the progress dialog opens, so
		// nothing needs hiding on these returns.
		if(subject.isEmpty()){
			CommonUtil.showMessage(getApplicationContext(), "제목을 입력해주세요.");
			return;
		}

		String comment = etComment.getText().toString();
		if(comment.isEmpty()) {
			CommonUtil.showMessage(getApplicationContext(), "내용을 입력해주세요.");
			return;
		}

		String videoUrl = etVideoUrl.getText().toString();
		// Builds a comma list of the filled slots in slot order, skipping empty ones.
		String imageList = "";

		if(!imageName1.isEmpty())
			imageList = imageName1;
		if(!imageName2.isEmpty())
			imageList += ("," + imageName2);
		if(!imageName3.isEmpty())
			imageList += ("," + imageName3);
		if(!imageName4.isEmpty())
			imageList += ("," + imageName4);
		if(!imageName5.isEmpty())
			imageList += ("," + imageName5);
		if(!imageName6.isEmpty())
			imageList += ("," + imageName6);
		if(!imageName7.isEmpty())
			imageList += ("," + imageName7);
		if(!imageName8.isEmpty())
			imageList += ("," + imageName8);
		if(!imageName9.isEmpty())
			imageList += ("," + imageName9);
		if(!imageName10.isEmpty())
			imageList += ("," + imageName10);
		// Only needed when slot 1 is empty: with names only in slots 2 and 3 the string is
		// ",a.jpg,b.jpg" and becomes "a.jpg,b.jpg".
		if(imageList.startsWith(","))
			imageList = imageList.substring(1);

		showProgressDlg("글 등록 중...");

		// New posts are sent with number 0; edits send the existing post's number.
		int cmtyNo = (isNew? 0 : communityDetailData.getNo());
		if(isNew) {
			// Gives the parser below an object to fill for a new post; the category set here is
			// the one chosen in the form.
			if (communityDetailData == null) {
				communityDetailData = new CommunityDetailData();
				communityDetailData.setCategory(categoryCode);
			}
		}

		// Sends member number, both mode flags, post number, category code, texts and the joined
		// image list in one request.
		HttpManager.writeCommunity(CommonData.getLoginData().getMbNo(), isNew, isRewrite, cmtyNo, categoryCode, subject, comment, videoUrl, imageList, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(final Throwable error, final String content) {
				super.onFailure(error, content);

				hideProgressDlg();

				String msg = (S_Log.isDevMode ? "글 등록에 실패하였습니다.\n오류 : " + content : "글 등록에 실패하였습니다.");
				CommonUtil.showMessage(CommunityWriteActivity.this, msg);
			}

			@Override
			public void onSuccess(final String content) {
				hideProgressDlg();

				ResponseHeader header = new ResponseHeader();
				// On success the parser writes the server's reply into communityDetailData, which
				// is where the new post's number and category are read from.
				if (MyResponseParser.parseCommunityInputData(content, header, communityDetailData)) {
					String msg = header.getMessage();
					if(msg == null || msg.isEmpty())
						msg = (isNew? "글이 등록되었습니다." : "글이 수정되었습니다.");
					CommonUtil.showMessage(CommunityWriteActivity.this, msg);

					// For a new post the caller receives "cmtyNo" and "category" extras; an edit
					// returns RESULT_OK with no data.
					if(isNew) {
						Intent intent = new Intent();
						intent.putExtra("cmtyNo", communityDetailData.getNo());
						intent.putExtra("category", communityDetailData.getCategory());
						setResult(Activity.RESULT_OK, intent);
					}
					else
						setResult(Activity.RESULT_OK);

					onBackPressed();
				}
				else if(header.getCode() == 911){
					// 앱 종료 처리
					String msg = header.getMessage();
					if(msg == null || msg.isEmpty())
						msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
					CommonUtil.showTerminatedDialog(CommunityWriteActivity.this, msg);
				}
				else if(header.getCode() == 912){
					// 앱 재시작 처리
					String msg = header.getMessage();
					if(msg == null || msg.isEmpty())
						msg = "앱을 재시작합니다.";
					CommonUtil.showRestartAppDialog(CommunityWriteActivity.this, msg);
				}
				else {
					String msg = header.getMessage();
					if(msg == null || msg.isEmpty())
						msg = "글 등록에 실패하였습니다.\n잠시후 다시 시도하십시오.";
					CommonUtil.showMessage(getApplicationContext(), msg);
				}
			}
		});
	}

//////////////////////////////////////////////////////////////////////////////
// 카메라, 갤러리 이미지 선택 다이얼로그
//////////////////////////////////////////////////////////////////////////////

	public void showSelectCameraDialog(int imgNo)
	{
		// Editing blocks all image changes, including delete, before any slot state is touched.
		if(isRewrite){
			CommonUtil.showMessage(this, "새로 등록 시에는 이미지 변경이 불가합니다.");
			return;
		}

		// Slots above the open count do nothing when tapped; for example with 3 open, slot 4's tap
		// is ignored and only its unlock button reacts.
		if(imgNo > communityMbTermData.getOpenCnt())
			return;

		// Stored before the dialog opens because the camera, gallery and crop activities return
		// later through onActivityResult with no slot number of their own.
		curImage = imgNo;

		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_add_image, null);

		final Dialog dlg = new Dialog(this);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dlg.setContentView(layout);

		Button btDetail = (Button)layout.findViewById(R.id.btDetail);
		View lhDetail = layout.findViewById(R.id.lhDetail);
		// This dialog layout is shared; the detail button and its divider are hidden here.
		btDetail.setVisibility(View.GONE);
		lhDetail.setVisibility(View.GONE);

		Button btCamera = (Button)layout.findViewById(R.id.btCamera);
		btCamera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				doTakePictureAction();
			}
		});
		Button btGallery = (Button)layout.findViewById(R.id.btGallery);
		btGallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				doTakeAlbumAction();
			}
		});
		Button btDelete = (Button)layout.findViewById(R.id.btDelete);
		btDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();

				// Clearing a slot resets its stored name and preview; the post is only changed
				// when requestWrite next sends the list.
				if(curImage == 1){
					imageName1 = "";
					ivImage1.setImageDrawable(null);
				}
				else if(curImage == 2){
					imageName2 = "";
					ivImage2.setImageDrawable(null);
				}
				else if(curImage == 3){
					imageName3 = "";
					ivImage3.setImageDrawable(null);
				}
				else if(curImage == 4){
					imageName4 = "";
					ivImage4.setImageDrawable(null);
				}
				else if(curImage == 5){
					imageName5 = "";
					ivImage5.setImageDrawable(null);
				}
				else if(curImage == 6){
					imageName6 = "";
					ivImage6.setImageDrawable(null);
				}
				else if(curImage == 7){
					imageName7 = "";
					ivImage7.setImageDrawable(null);
				}
				else if(curImage == 8){
					imageName8 = "";
					ivImage8.setImageDrawable(null);
				}
				else if(curImage == 9){
					imageName9 = "";
					ivImage9.setImageDrawable(null);
				}
				else if(curImage == 10){
					imageName10 = "";
					ivImage10.setImageDrawable(null);
				}
			}
		});

		// The delete option and its divider are hidden when the chosen slot has no image yet.
		if((curImage == 1 && imageName1.isEmpty()) ||
				(curImage == 2 && imageName2.isEmpty()) ||
				(curImage == 3 && imageName3.isEmpty()) ||
				(curImage == 4 && imageName4.isEmpty()) ||
				(curImage == 5 && imageName5.isEmpty()) ||
				(curImage == 6 && imageName6.isEmpty()) ||
				(curImage == 7 && imageName7.isEmpty()) ||
				(curImage == 8 && imageName8.isEmpty()) ||
				(curImage == 9 && imageName9.isEmpty()) ||
				(curImage == 10 && imageName10.isEmpty()) )
		{
			View lhDelete = layout.findViewById(R.id.lhDelete);
			btDelete.setVisibility(View.GONE);
			lhDelete.setVisibility(View.GONE);
		}

		Button btCancel = (Button)layout.findViewById(R.id.btCancel);
		btCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		// The dialog window fills the screen and uses the bottom animation style.
		dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dlg.getWindow().getAttributes().windowAnimations = R.style.BottomDialogAnimation;
		dlg.show();
	}

	// 카메라 버튼 클릭시 호출 - 카메라 촬영 액티비티 띄우기
	public void doTakePictureAction()
	{
		// Must equal the PICK_FROM_CAMERA value in onActivityResult, which declares its own copy.
		final int PICK_FROM_CAMERA = 1101;

		// 크롭 하지않는 이미지 파일경로
		mImageCapturePath = CommonUtil.getTempFilePath(getApplicationContext(), "temp.jpg");

		// The camera writes its picture to the file at mImageCapturePath through the URI from
		// CommonUtil.uriFromFile, so the result intent isn't needed to find it.
		Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, CommonUtil.uriFromFile(getApplicationContext(), new File(mImageCapturePath)));
		startActivityForResult(intentCamera, PICK_FROM_CAMERA);
	}

	// 앨범 버튼 클릭시 호출 - 갤러리 선택 액티비티 띄우기
	public void doTakeAlbumAction() {
		// Must equal the PICK_FROM_ALBUM value in onActivityResult.
		final int PICK_FROM_ALBUM = 1102;

		Intent intentAlbum = new Intent(Intent.ACTION_PICK);
		intentAlbum.setType(MediaStore.Images.Media.CONTENT_TYPE);
		startActivityForResult(intentAlbum, PICK_FROM_ALBUM);
	}

	// 선택 결과 액티비티로부터 받은 결과 처리
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		super.onActivityResult(requestCode, resultCode, data);

		S_Log.d(TAG, "onActivityResult");

		// Cancelled or failed picks and crops end here, leaving the slot and its stored name
		// unchanged.
		if(resultCode != Activity.RESULT_OK)
			return;

		final int PICK_FROM_ALBUM = 1102;
		final int PICK_FROM_CAMERA = 1101;
		final int CROP_FROM_CAMERA = 1103;

		// The three branches below run in sequence, not exclusively: each may rewrite requestCode
		// so that the next one also runs, turning a gallery pick into the camera case and a GIF
		// into the upload case.
		if (requestCode == PICK_FROM_ALBUM) {
			S_Log.d(TAG, "PICK_FROM_ALBUM");

			// The gallery result's content URI is resolved to a file path through the MediaStore
			// DATA column.
			Uri mImageCaptureUri = data.getData();

			// 절대 경로 얻기
			String[] filePathColumn = {MediaStore.Images.Media.DATA};
			// A null cursor, an empty result or a missing column all leave the path null and end
			// with the message below.
			Cursor cursor = getContentResolver().query(mImageCaptureUri, filePathColumn, null, null, null);
			String selectedImagePath = null;
			if(cursor != null) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if(cursor.moveToFirst() && columnIndex >= 0)
					selectedImagePath = cursor.getString(columnIndex);
				cursor.close();
			}
			if(selectedImagePath == null) {
				CommonUtil.showMessage(getApplicationContext(), "파일이 존재하지 않거나 올바른 파일이 아닙니다.");
				return;
			}

			File file = new File(selectedImagePath);
			if(!file.isFile()) {
				CommonUtil.showMessage(getApplicationContext(), "파일이 존재하지 않거나 올바른 파일이 아닙니다.");
				return;
			}

			// A zero-byte file is refused before copying.
			if(file.length() <= 0) {
				CommonUtil.showMessage(getApplicationContext(), "선택된 이미지 파일의 크기가 0MB 이므로 불러올 수 없습니다.");
				return;
			}

			// The limit is 8 × 1024 × 1024 = 8,388,608 bytes; a file of exactly that size passes,
			// one byte more is refused.
			if(file.length() > (8 * 1024 * 1024)){
				CommonUtil.showMessage(getApplicationContext(), "8MB 이상의 이미지는 업로드가 불가능합니다.");
				return;
			}

			// The temp copy keeps the original extension so the GIF check in the camera branch
			// still sees it.
			mImageCapturePath = CommonUtil.getTempFilePath(getApplicationContext(), "temp." + S_Util.getFileExt(file.getName()));

			try {
				// On a copy failure the flow stops with only a stack trace and no message to the
				// user.
				S_Util.copyFile(file, new File(mImageCapturePath));
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}

			// Hands the copied file to the camera branch below as if it had just been taken.
			requestCode = PICK_FROM_CAMERA;
		}
		if(requestCode == PICK_FROM_CAMERA) {
			S_Log.d(TAG, "PICK_FROM_CAMERA");

			// The path is lowercased before the extension is taken, so "TEMP.GIF" and "temp.gif"
			// are both treated as GIF.
			String fileName = mImageCapturePath.toLowerCase();
			String ext = S_Util.getFileExt(fileName);
			// Non-GIF images go to the crop activity, whose result comes back later as
			// CROP_FROM_CAMERA; GIFs skip cropping and fall through to the upload branch now.
			if(!ext.toLowerCase().equals("gif"))
				cropImage();
			else
				requestCode = CROP_FROM_CAMERA;			// gif 는 자르지 않고 바로 업로드함.
		}
		// Reached either on the crop activity's own result or directly for a GIF; in both cases
		// mImageCapturePath names the file to send.
		if (requestCode == CROP_FROM_CAMERA) {
			S_Log.d(TAG, "CROP_FROM_CAMERA");
			S_Log.d(TAG, "mImageCapturePath = " + mImageCapturePath);

			// Uploads into the slot held in curImage.
			uploadImage(mImageCapturePath);
		}
    }

	// 이미지 자르기 기능 호출 - 크롭할 이미지를 uri를 이용하여 출력함
	public void cropImage() {
		// Must equal the CROP_FROM_CAMERA value checked in onActivityResult.
		final int CROP_FROM_CAMERA = 1103;

		// Source URI for the crop built from the current working file, the camera capture or the
		// gallery copy.
		Uri mImageCaptureCropUri = CommonUtil.uriFromFile(getApplicationContext(), new File(mImageCapturePath));

		// From Android N on, file access goes through URI grants, so read and write access is
		// granted to the camera package named here and again below to the activity that actually
		// resolves the crop intent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			grantUriPermission("com.android.camera", mImageCaptureCropUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}

		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(mImageCaptureCropUri, "image/*");

		// permission 을 부여할 수 있는 package 리스트를 얻습니다.
		List<ResolveInfo> list = getPackageManager().queryIntentActivities( cropIntent, 0 );

		// Only the first resolving activity gets the grant, and it is the one launched below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !list.isEmpty()) {
			grantUriPermission(list.get(0).activityInfo.packageName, mImageCaptureCropUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}

		int size = list.size();

		// No activity handles the crop action, so the image isn't uploaded and the user sees a
		// cancel message.
		if (size == 0) {
			CommonUtil.showMessage(getApplicationContext(), "취소 되었습니다.");
			return;
		}
		else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				cropIntent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
				cropIntent.addFlags( Intent.FLAG_GRANT_WRITE_URI_PERMISSION );
			}

			// Square crop with a PICTURE_MAX_SIZE × PICTURE_MAX_SIZE output, 700 × 700 pixels.
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			cropIntent.putExtra("outputX", PICTURE_MAX_SIZE);
			cropIntent.putExtra("outputY", PICTURE_MAX_SIZE);

			File fpCacheDir = new File(CommonUtil.getTempDirectory(this));					// 임시 폴더에 저장을 받는다.
			File fpTmpImage;

			try {
				// A fresh temp file in the temp directory receives the cropped image; if it can't
				// be made the flow stops with a message.
				fpTmpImage = File.createTempFile("temp_crop", ".jpg", fpCacheDir);
			} catch (IOException e) {
				e.printStackTrace();
				CommonUtil.showMessage(getApplicationContext(),  "임시 파일 생성에 실패했습니다.");
				return;
			}

			// From here on the working path is the crop output, which the CROP_FROM_CAMERA branch
			// uploads.
			mImageCapturePath = fpTmpImage.getAbsolutePath();

			Uri mImageCaptureUri = CommonUtil.uriFromFile(getApplicationContext(), fpTmpImage);
			cropIntent.putExtra("output", mImageCaptureUri);

			// permission을 모두 부여하는 Intent 를 생성합니다.
			Intent i 		= new Intent(cropIntent);
			// The copy of the intent is pinned to the first resolving activity so the grants above
			// match the activity that runs.
			ResolveInfo res = list.get(0);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				i.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
				i.addFlags( Intent.FLAG_GRANT_WRITE_URI_PERMISSION );
			}
			i.setComponent( new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				grantUriPermission(res.activityInfo.packageName, mImageCaptureUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}

			// The result returns to onActivityResult with CROP_FROM_CAMERA.
			startActivityForResult(i, CROP_FROM_CAMERA);
		}
	}

	/**
	 * Sends the file at path to the community upload category, tagged with the current slot
	 * number.
	 */
	public void uploadImage(final String path)
	{
		// GIF uploads get a longer-wait message; every other extension gets the plain sending
		// message.
		showProgressDlg(S_Util.getFileExt(path).toLowerCase().equals("gif") ? "이미지 변환 중 입니다. 시간이 오래 소요될 수 있습니다." : "이미지를 전송중...");
		// curImage is read once here for the request and again in onSuccess for storing the
		// result.
		HttpManager.uploadImage(HttpManager.UploadCategory.community, path, curImage, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(final Throwable error, final String content) {
				super.onFailure(error, content);

				hideProgressDlg();

				String msg = (S_Log.isDevMode ? "전송을 실패하였습니다.\n오류 : " + content : "전송을 실패하였습니다.");
				CommonUtil.showMessage(CommunityWriteActivity.this, msg);
			}

			@Override
			public void onSuccess(final String content) {
				hideProgressDlg();

				ImageUploadData data = new ImageUploadData();
				ResponseHeader header = new ResponseHeader();
				// On success the returned file name is stored in the slot named by curImage and
				// its preview loaded from the community image URL; if curImage is outside 1 to 10
				// nothing is stored.
				if (MyResponseParser.parseUploadImage(content, header, data)) {
					if(curImage == 1) {
						imageName1 = data.getFileName();
						ivImage1.setImageUrl(CommonUtil.getCommunityImageURL(imageName1));
					}
					else if(curImage == 2) {
						imageName2 = data.getFileName();
						ivImage2.setImageUrl(CommonUtil.getCommunityImageURL(imageName2));
					}
					else if(curImage == 3) {
						imageName3 = data.getFileName();
						ivImage3.setImageUrl(CommonUtil.getCommunityImageURL(imageName3));
					}
					else if(curImage == 4) {
						imageName4 = data.getFileName();
						ivImage4.setImageUrl(CommonUtil.getCommunityImageURL(imageName4));
					}
					else if(curImage == 5) {
						imageName5 = data.getFileName();
						ivImage5.setImageUrl(CommonUtil.getCommunityImageURL(imageName5));
					}
					else if(curImage == 6) {
						imageName6 = data.getFileName();
						ivImage6.setImageUrl(CommonUtil.getCommunityImageURL(imageName6));
					}
					else if(curImage == 7) {
						imageName7 = data.getFileName();
						ivImage7.setImageUrl(CommonUtil.getCommunityImageURL(imageName7));
					}
					else if(curImage == 8) {
						imageName8 = data.getFileName();
						ivImage8.setImageUrl(CommonUtil.getCommunityImageURL(imageName8));
					}
					else if(curImage == 9) {
						imageName9 = data.getFileName();
						ivImage9.setImageUrl(CommonUtil.getCommunityImageURL(imageName9));
					}
					else if(curImage == 10) {
						imageName10 = data.getFileName();
						ivImage10.setImageUrl(CommonUtil.getCommunityImageURL(imageName10));
					}
				}
				else if(header.getCode() == 911){
					// 앱 종료 처리
					String msg = header.getMessage();
					if(msg == null || msg.isEmpty())
						msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
					CommonUtil.showTerminatedDialog(CommunityWriteActivity.this, msg);
				}
				else if(header.getCode() == 912){
					// 앱 재시작 처리
					String msg = header.getMessage();
					if(msg == null || msg.isEmpty())
						msg = "앱을 재시작합니다.";
					CommonUtil.showRestartAppDialog(CommunityWriteActivity.this, msg);
				}
				else {
					String msg = header.getMessage();
					if(msg == null || msg.isEmpty())
						msg = "이미지 전송을 실패하였습니다.";
					CommonUtil.showMessage(CommunityWriteActivity.this, msg);
				}
			}
		});
	}

//////////////////////////////////////////////////////////////////////////////
// Progress Dialog
//////////////////////////////////////////////////////////////////////////////

	public void showProgressDlg(String msg)
	{
		// Dismisses and drops any current dialog first, so at most one progress dialog is tracked.
		hideProgressDlg();

		pDialog = new TransparentProgressDialog(this, msg);
		// The new dialog is hidden and shown again right away, the same sequence reshowProgressDlg
		// uses.
		pDialog.hide();
		pDialog.show();
	}

	/**
	 * Re-displays the current progress dialog if one exists; with none it does nothing.
	 */
	public void reshowProgressDlg()
	{
		if(pDialog == null)
			return;

		pDialog.hide();
		pDialog.show();
	}

	/**
	 * Safe to call when nothing is showing: dismiss runs only for a showing dialog, and the
	 * reference is cleared either way.
	 */
	public void hideProgressDlg()
	{
		if(isShowingProgressDlg())
			pDialog.dismiss();
		pDialog = null;
	}

	/**
	 * True only when a dialog is tracked and currently showing.
	 */
	public boolean isShowingProgressDlg()
	{
		return (pDialog != null && pDialog.isShowing());
	}

}
