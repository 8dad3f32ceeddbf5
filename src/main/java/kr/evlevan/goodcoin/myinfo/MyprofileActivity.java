/*
 * Shows and edits the signed-in user's profile. onCreate routes every edit button to this
 * activity's click handler and picks the basic-member or sponsor rows by the login data's member
 * type; onResume checks the login, paints the cached profile, then refetches it. Each edit dialog
 * validates its input, usually skips unchanged values, and calls requestModifyMember or
 * requestModifySponsor, whose success handlers copy the accepted value into the shared login data
 * and repaint through setProfileData. Profile photos go from camera or gallery through a crop
 * screen to an upload, with mImageCapturePath carrying the current file from step to step. All
 * requests share one progress dialog in pDialog and handle result codes 911 and 912 the same way.
 */
package kr.evlevan.goodcoin.myinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

import kr.evlevan.goodcoin.ImageViewActivity;
import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.CustomUIDialog;
import kr.evlevan.goodcoin.common.FadeAniActivity;
import kr.evlevan.goodcoin.common.JobCodes;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.HttpManager.MemberInputItem;
import kr.evlevan.goodcoin.common.network.HttpManager.SponsorInputItem;
import kr.evlevan.goodcoin.common.network.HttpManager.UploadCategory;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ImageUploadData;
import kr.evlevan.goodcoin.data.ResponseDatas;
import kr.evlevan.goodcoin.data.ResponseHeader;
import kr.evlevan.goodcoin.data.StepAddressData;
import kr.evlevan.goodcoin.intro.MemberAppendActivity;

/**
 * Serves as the one click listener for all edit buttons through onClick(View); only the back
 * button has its own anonymous listener.
 */
public class MyprofileActivity extends FadeAniActivity implements View.OnClickListener
{
	public static final String TAG = "MyprofileActivity";

	/**
	 * The single progress dialog now on screen, or null. showProgressDlg replaces it and
	 * hideProgressDlg clears it, so when two requests overlap, whichever response arrives first
	 * dismisses the dialog for both.
	 */
	TransparentProgressDialog	pDialog;

	ImageButton					ibNick;
	Button						btProfile, btIntroduce, btPassword, btEmail,
			btMarried, btJob, btArea, btTargetNickName, btRewardType, btWithdraw;

	/**
	 * onCreate shows one container or the other by member type, never both, and toggles the rows
	 * below the same way.
	 */
	LinearLayout				llMemberInfo, llSponsorInfo;
	FrameLayout					flKakaotalk, flMobile, flBirthDate, flMarried,
			flJob, flArea;
	FrameLayout					flNickName, flTargetNickName, flRewardType, flAuthMsg;

	/**
	 * Filled from a URL through setImageUrl in setProfileData; the same URL is passed to
	 * ImageViewActivity for the full-size view.
	 */
	SquareImageView				ivProfile;
	ImageView					ivLevel;
	TextView					tvLevelNick, tvIntroduce, tvCash, tvExp;
	TextView					tvKakaotalk, tvID, tvPassword, tvMobile,
			tvBirthDate, tvGender, tvEmail, tvMarried, tvJob, tvArea;
	TextView					tvNickName, tvTargetNickName, tvRewardType, tvAuthMsg;

	/**
	 * Makes startMemberAppend run at most once per activity instance. onResume refetches the
	 * profile every time the screen returns, including after MemberAppendActivity closes, so
	 * without this flag that screen could open again and again.
	 */
	boolean						isShowMemberAppend	= false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, which would otherwise find
		// no views.
		setContentView(R.layout.activity_myprofile);

		// findViewById
		ImageButton ibBack = (ImageButton) findViewById(R.id.ibBack);

		llMemberInfo = (LinearLayout) findViewById(R.id.llMemberInfo);
		llSponsorInfo = (LinearLayout) findViewById(R.id.llSponsorInfo);

		flKakaotalk = (FrameLayout) findViewById(R.id.flKakaotalk);
		flMobile = (FrameLayout) findViewById(R.id.flMobile);
		flBirthDate = (FrameLayout) findViewById(R.id.flBirthDate);
		flMarried = (FrameLayout) findViewById(R.id.flMarried);
		flJob = (FrameLayout) findViewById(R.id.flJob);
		flArea = (FrameLayout) findViewById(R.id.flArea);

		flNickName = (FrameLayout) findViewById(R.id.flNickName);
		flTargetNickName = (FrameLayout) findViewById(R.id.flTargetNickName);
		flRewardType = (FrameLayout) findViewById(R.id.flRewardType);
		flAuthMsg = (FrameLayout) findViewById(R.id.flAuthMsg);

		ivProfile = (SquareImageView) findViewById(R.id.ivProfile);

		ivLevel = (ImageView) findViewById(R.id.ivLevel);
		tvLevelNick = (TextView) findViewById(R.id.tvLevelNick);
		tvIntroduce = (TextView) findViewById(R.id.tvIntroduce);
		tvCash = (TextView) findViewById(R.id.tvCash);
		tvExp = (TextView) findViewById(R.id.tvExp);
		tvID = (TextView) findViewById(R.id.tvID);
		tvPassword = (TextView) findViewById(R.id.tvPassword);
		tvKakaotalk = (TextView) findViewById(R.id.tvKakaotalk);
		tvMobile = (TextView) findViewById(R.id.tvMobile);
		tvBirthDate = (TextView) findViewById(R.id.tvBirthDate);
		tvGender = (TextView) findViewById(R.id.tvGender);
		tvEmail = (TextView) findViewById(R.id.tvEmail);
		tvMarried = (TextView) findViewById(R.id.tvMarried);
		tvJob = (TextView) findViewById(R.id.tvJob);
		tvArea = (TextView) findViewById(R.id.tvArea);

		tvNickName = (TextView) findViewById(R.id.tvNickName);
		tvTargetNickName = (TextView) findViewById(R.id.tvTargetNickName);
		tvRewardType = (TextView) findViewById(R.id.tvRewardType);
		tvAuthMsg = (TextView) findViewById(R.id.tvAuthMsg);

		ibNick = (ImageButton) findViewById(R.id.ibNick);
		btProfile = (Button) findViewById(R.id.btProfile);
		btIntroduce = (Button) findViewById(R.id.btIntroduce);
		btPassword = (Button) findViewById(R.id.btPassword);
		btEmail = (Button) findViewById(R.id.btEmail);
		btMarried = (Button) findViewById(R.id.btMarried);
		btJob = (Button) findViewById(R.id.btJob);
		btArea = (Button) findViewById(R.id.btArea);
		btTargetNickName = (Button) findViewById(R.id.btTargetNickName);
		btRewardType = (Button) findViewById(R.id.btRewardType);

		btWithdraw = (Button) findViewById(R.id.btWithdraw);

		// add listener
		ibBack.setOnClickListener(new View.OnClickListener()
		{
			// Back leaves through onBackPressed, the same exit requestWithdraw takes after setting
			// its result.
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		// Every edit button below dispatches by view id in onClick(View), so a new button needs
		// both a registration here and a case there.
		ibNick.setOnClickListener(this);
		btProfile.setOnClickListener(this);
		btIntroduce.setOnClickListener(this);
		btPassword.setOnClickListener(this);
		btEmail.setOnClickListener(this);
		btMarried.setOnClickListener(this);
		btJob.setOnClickListener(this);
		btArea.setOnClickListener(this);
		btTargetNickName.setOnClickListener(this);
		btRewardType.setOnClickListener(this);
		btWithdraw.setOnClickListener(this);

		// 분기처리하기
		if (CommonData.getLoginData().getMbType().equals("basic"))
		{
			// Member type "basic" shows the personal rows (mobile, birth date, marriage, job,
			// area) and hides the sponsor rows. Any other type, including "sponsor", takes the
			// else branch with the opposite set. The choice is made only here, so a change of
			// member type is not reflected until the activity is created again.
			llMemberInfo.setVisibility(View.VISIBLE);
			llSponsorInfo.setVisibility(View.GONE);

			flMobile.setVisibility(View.VISIBLE);
			flBirthDate.setVisibility(View.VISIBLE);
			flMarried.setVisibility(View.VISIBLE);
			flJob.setVisibility(View.VISIBLE);
			flArea.setVisibility(View.VISIBLE);

			flKakaotalk.setVisibility(View.GONE);
			flNickName.setVisibility(View.GONE);
			flTargetNickName.setVisibility(View.GONE);
			flRewardType.setVisibility(View.GONE);
			flAuthMsg.setVisibility(View.GONE);
		}
		else
		{
			llMemberInfo.setVisibility(View.GONE);
			llSponsorInfo.setVisibility(View.VISIBLE);

			flMobile.setVisibility(View.GONE);
			flBirthDate.setVisibility(View.GONE);
			flMarried.setVisibility(View.GONE);
			flJob.setVisibility(View.GONE);
			flArea.setVisibility(View.GONE);

			flKakaotalk.setVisibility(View.VISIBLE);
			flNickName.setVisibility(View.VISIBLE);
			flTargetNickName.setVisibility(View.VISIBLE);
			flRewardType.setVisibility(View.VISIBLE);
			flAuthMsg.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		S_Log.d(TAG, "onResume");

		// Runs on every return to the foreground, including after the camera, gallery, crop and
		// MemberAppendActivity screens close. With no completed login or a member number of zero
		// or less, no request can be made, so the app is restarted; the return keeps
		// setProfileData and requestThread from running on that data.
		if (!CommonData.isLoginComplete()
				|| CommonData.getLoginData().getMbNo() <= 0)
		{
			CommonUtil.showMessage(getApplicationContext(),
					"로그인 상태가 아니므로 앱을 재실행합니다.");
			S_Util.restartApplication(getApplicationContext(), 100);
			return;
		}

		// The cached values are painted first so the screen is filled while requestThread waits,
		// and they are painted again when the fresh profile arrives.
		setProfileData();
		requestThread();
	}

	@Override
	public void onClick(View view)
	{
		// Ids with no case fall to default and do nothing.
		switch (view.getId())
		{
		case R.id.ibNick:
			showEditNickDialog();
			break;
		case R.id.btProfile:
			showSelectCameraDialog();
			break;
		case R.id.btIntroduce:
			showIntroduceDialog();
			break;
		case R.id.btPassword:
			showPasswordDialog();
			break;
		case R.id.btEmail:
			showEmailDialog();
			break;
		case R.id.btMarried:
			showMarriedDialog();
			break;
		case R.id.btJob:
			showJobDialog();
			break;
		case R.id.btArea:
			showAreaDialog();
			break;
		case R.id.btTargetNickName:
			showTargetNickNameDialog();
			break;
		case R.id.btRewardType:
			showRewardTypeDialog();
			break;
		case R.id.btWithdraw:
			showWithdrawDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches the whole profile of the logged-in member; the boolean argument tells
	 * HttpManager.myProfile whether the member type is "basic". The progress dialog is hidden
	 * first in both callbacks, so no error path leaves it on screen.
	 */
	public void requestThread()
	{
		showProgressDlg("로딩중...");

		HttpManager.myProfile(CommonData.getLoginData().getMbNo(), CommonData
				.getLoginData().getMbType().equals("basic"),
				new AsyncHttpResponseHandler()
				{

					@Override
					public void onFailure(Throwable error, String content)
					{
						hideProgressDlg();

						String message = "데이터를 가져오지 못했습니다.";
						// Raw failure content is appended only when S_Log.isDevMode is set; users
						// otherwise see just the generic message.
						if (S_Log.isDevMode)
							message = message + "\n오류 : " + content;

						CommonUtil.showMessage(MyprofileActivity.this, message);
					}

					@Override
					public void onSuccess(String content)
					{
						hideProgressDlg();

						ResponseHeader responseHeader = new ResponseHeader();
						// The parser is handed the shared login data object itself, not a fresh
						// one, and setProfileData below repaints from that same object.
						if (MyResponseParser.parseMyProfileData(content,
								responseHeader, CommonData.getLoginData()))
						{
							// 기본 프로필 설정
							setProfileData();

							// 기본정보 등록 다이얼로그 표시하기
							if (!isShowMemberAppend)
							{
								// The flag is set before the isAdded check, so even when the extra
								// info is already present, later resumes never test it again.
								isShowMemberAppend = true;
								if (!CommonData.getLoginData().isAdded())
									startMemberAppend();
							}
						}
						else
						{
							// Result code 911 ends the app through showTerminatedDialog and 912
							// restarts it through showRestartAppDialog, each with a built-in
							// message when the server sent none. Any other failure code just shows
							// the server message or a default. Every response handler in this
							// class repeats this same three-way handling.
							if (responseHeader.getCode() == 911)
							{
								String message = responseHeader.getMessage();
								if (message == null || message.isEmpty())
									message = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
								CommonUtil.showTerminatedDialog(
										MyprofileActivity.this, message);
								return;
							}
							else if (responseHeader.getCode() == 912)
							{
								String message = responseHeader.getMessage();
								if (message == null || message.isEmpty())
									message = "앱을 재시작합니다.";
								CommonUtil.showRestartAppDialog(
										MyprofileActivity.this, message);
								return;
							}

							String message = responseHeader.getMessage();
							if (message == null || message.isEmpty())
								message = "데이터를 가져오지 못했습니다.";

							CommonUtil.showMessage(MyprofileActivity.this,
									message);
						}
					}
				});
	}

	/**
	 * Copies every displayed value from CommonData into the views. It runs on resume, after the
	 * profile fetch and after each accepted change, so it must read only from CommonData and give
	 * the same result when repeated. Hidden rows are filled too, because visibility is decided
	 * only in onCreate.
	 */
	public void setProfileData()
	{
		ivProfile.setImageUrl(CommonUtil.getMemberImageURL(CommonData
				.getLoginData().getProfileImg()));

		int mbLevel = CommonData.getLoginData().getMbLevel();
		// Levels outside 0..15 become -1, which hides the badge and skips the drawable lookup. For
		// example level 7 formats as "lv07" and resolves the drawable of that name through
		// getIdentifier; level 16 or -3 hides the badge.
		if (mbLevel < 0 || mbLevel > 15)
			mbLevel = -1;

		ivLevel.setVisibility(mbLevel >= 0 ? View.VISIBLE : View.GONE);
		if (mbLevel >= 0)
			ivLevel.setImageResource(getResources().getIdentifier(
					String.format("lv%02d", mbLevel), "drawable",
					getPackageName()));

		tvLevelNick.setText(CommonData.getLoginData().getNickname());
		tvIntroduce.setText(CommonData.getLoginData().getIntroduce());

		// getNumberInstance follows the default locale, so a cash value of 12345 shows with
		// grouping, e.g. "12,345", before the currency suffix; experience uses the point suffix.
		NumberFormat nf = NumberFormat.getNumberInstance();
		tvCash.setText(nf.format(CommonData.getLoginData().getCurrentCash())
				+ "원");
		tvExp.setText(nf.format(CommonData.getLoginData().getCurrentExp())
				+ "P");

		// ID and password come from CommonData's stored credentials, not from the login data
		// object, and the password row shows the stored text as is.
		tvID.setText(CommonData.getUserId());
		tvPassword.setText(CommonData.getUserPw());
		tvMobile.setText(CommonData.getLoginData().getMobile());
		tvBirthDate.setText(CommonData.getLoginData().getBirthDay());
		// Gender "M" and "F" map to the two labels and any other code leaves the row blank;
		// marriage "Y" and "N" below work the same way.
		tvGender.setText(CommonData.getLoginData().getGender()
				.equals("M") ? "남자"
				: CommonData.getLoginData().getGender()
						.equals("F") ? "여자" : "");
		tvEmail.setText(CommonData.getLoginData().getEmail());
		tvMarried.setText(CommonData.getLoginData().getMarriage()
				.equals("Y") ? "기혼"
				: CommonData.getLoginData().getMarriage()
						.equals("N") ? "미혼" : "");
		tvJob.setText(CommonData.getLoginData().getJob());
		// Area joins sido and gugun with a space for display, while the server receives them
		// joined with "/" from showAreaDialog.
		tvArea.setText(CommonData.getLoginData().getSido() + " "
				+ CommonData.getLoginData().getGugun());

		tvKakaotalk.setText(CommonData.getLoginData().getKatalkUid());
		tvNickName.setText(CommonData.getLoginData().getNickname());
		tvTargetNickName.setText(CommonData.getLoginData().getTargetNickname());
		// Only the exact value "cash" shows the cash label; every other value, including the "exp"
		// sent by showRewardTypeDialog, shows the experience label.
		tvRewardType.setText(CommonData.getLoginData().getRewardType()
				.equals("cash") ? "캐시" : "경험치");
		tvAuthMsg.setText(CommonData.getLoginData().getAuthMsg());
	}

	/**
	 * Opens MemberAppendActivity unless the APPEND_NOT_OPEN value read through
	 * CommonUtil.getRegValue is true; requestThread calls it at most once per instance and only
	 * when isAdded() is false.
	 */
	public void startMemberAppend()
	{
		if (CommonUtil.getRegValue(this, "APPEND_NOT_OPEN",
				false))
			return;

		// 기본정보 등록 팝업 실행
		Intent intent = new Intent(this, MemberAppendActivity.class);
		startActivity(intent);
	}

	/**
	 * The image URL travels in the "img_url" extra.
	 */
	public void startImageViewActivity(String imgURL)
	{
		Intent intent;
		intent = new Intent(MyprofileActivity.this, ImageViewActivity.class);
		intent.putExtra("img_url", imgURL);
		startActivity(intent);
	}

	/**
	 * Builds a full-screen, title-less Dialog offering to view, shoot or pick a photo. Each button
	 * dismisses the dialog before acting, and the camera and gallery choices lead to
	 * onActivityResult with codes 1101 and 1102.
	 */
	public void showSelectCameraDialog()
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.dialog_add_image, null);
		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ColorDrawable(0) is fully transparent, so only the inflated layout draws over the
		// MATCH_PARENT window set below.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(contentView);

		Button btDetail = (Button) contentView.findViewById(R.id.btDetail);
		btDetail.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				// 상세 보기
				startImageViewActivity(CommonUtil.getMemberImageURL(CommonData
						.getLoginData().getProfileImg()));
			}
		});
		// With no profile image there is nothing to enlarge, so the view button and its divider
		// lhDetail are hidden.
		if (CommonData.getLoginData().getProfileImg().isEmpty())
		{
			View lhDetail = contentView.findViewById(R.id.lhDetail);
			btDetail.setVisibility(View.GONE);
			lhDetail.setVisibility(View.GONE);
		}

		Button btCamera = (Button) contentView.findViewById(R.id.btCamera);
		btCamera.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				// 이미지 촬영
				doTakePictureAction();
			}
		});

		Button btGallery = (Button) contentView.findViewById(R.id.btGallery);
		btGallery.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				// 이미지 선택
				doTakeAlbumAction();
			}
		});

		Button btDelete = (Button) contentView.findViewById(R.id.btDelete);
		View lhDelete = contentView.findViewById(R.id.lhDelete);
		// Delete and its divider are always hidden here; this screen can replace the profile image
		// but not remove it.
		btDelete.setVisibility(View.GONE);
		lhDelete.setVisibility(View.GONE);

		Button btCancel = (Button) contentView.findViewById(R.id.btCancel);
		btCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				// 취소
			}
		});

		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The window animation is assigned before show() so the opening transition already uses
		// it.
		dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialogAnimation;
		dialog.show();
	}

	/**
	 * First step of a nickname change: a confirmation built from HTML that warns referral links
	 * are dropped, quotes the recommend bonus percentage from the initial info data and marks the
	 * 500 fee in orange. The balance is checked only after the user confirms, against the cached
	 * cash: a balance of 499 is refused here, while 500 goes on to showNickDialog.
	 */
	private void showEditNickDialog()
	{
		final CustomUIDialog dialog = new CustomUIDialog(this);
		dialog.setTitle("닉네임 수정");
		dialog.setMessage(Html
				.fromHtml("닉네임을 변경하게되면, 지금까지의 추천인 연결이 해지되며, 기존 추천인으로부터는 광고참여 시 나에게 지급되는 추가 수익 "
						+ CommonData.getInitialInfoData().getRecommendBonus()
						+ "%가 적립되지 않습니다.<br><br>"
						+ "그리고 닉네임 변경을 위해 <font color='"
						+ S_Util.colorIntToString(getResources().getColor(
								R.color.Color_Orange)) + "'>500원</font>의 수수료가 발생합니다.<br><br>계속 진행 하시겠습니까?"));

		dialog.setPositiveButton("확인", new CustomUIDialog.OnClickListener()
		{
			@Override
			public void onClick(CustomUIDialog dialog)
			{
				dialog.dismiss();

				if (CommonData.getLoginData().getCurrentCash() < 500)
				{
					CommonUtil.showMessage(MyprofileActivity.this,
							"보유하신 금액이 부족합니다.");
					return;
				}

				showNickDialog();
			}
		});
		dialog.setNegativeButton("취소", new CustomUIDialog.OnClickListener()
		{
			@Override
			public void onClick(CustomUIDialog dialog)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Second step of the nickname change, prefilled with the current nickname. Empty input keeps
	 * the dialog open with a message, an unchanged name just closes it, and anything else closes
	 * it and goes to requestCheckNickName, which sends the change only if the duplicate check
	 * passes.
	 */
	private void showNickDialog()
	{
		final CustomUIDialog dialog = new CustomUIDialog(this);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(
				R.layout.layout_dialog_myprofile_nick, null);

		final EditText etNick = (EditText) contentView
				.findViewById(R.id.etNick);
		etNick.setText(CommonData.getLoginData().getNickname());

		dialog.setTitle("닉네임 수정");
		dialog.setContentsLayout(contentView);

		dialog.setPositiveButton("수정", new CustomUIDialog.OnClickListener()
		{
			@Override
			public void onClick(CustomUIDialog dialog)
			{
				// Input is trimmed, so " abc " is compared and sent as "abc", and whitespace-only
				// input counts as empty.
				String nick = etNick.getText().toString().trim();
				if (nick.isEmpty())
				{
					CommonUtil.showMessage(MyprofileActivity.this,
							"닉네임을 입력하세요.");
					return;
				}

				if (CommonData.getLoginData().getNickname().equals(nick))
				{
					// 변경사항 없음
					dialog.dismiss();
					return;
				}

				dialog.dismiss();

				// 닉네임 중복 체크
				requestCheckNickName(nick);
			}
		});

		dialog.setNegativeButton("취소", new CustomUIDialog.OnClickListener()
		{
			@Override
			public void onClick(CustomUIDialog dialog)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Edits the introduction text. It accepts an empty value and does not compare with the current
	 * text, so confirming always closes the dialog; a request goes out only for basic members.
	 */
	private void showIntroduceDialog()
	{
		final CustomUIDialog dialog = new CustomUIDialog(this);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(
				R.layout.layout_dialog_myprofile_introduce, null);

		final EditText etIntroduce = (EditText) contentView
				.findViewById(R.id.etIntroduce);
		etIntroduce.setText(CommonData.getLoginData().getIntroduce());

		dialog.setTitle("소개글 수정");
		dialog.setContentsLayout(contentView);

		dialog.setPositiveButton("수정", new CustomUIDialog.OnClickListener()
		{
			@Override
			public void onClick(CustomUIDialog dialog)
			{
				String introduce = etIntroduce.getText().toString().trim();

				dialog.dismiss();

				if (CommonData.getLoginData().getMbType()
						.equals("basic"))
				{
					requestModifyMember(MemberInputItem.introduce, introduce);
				}
			}
		});

		dialog.setNegativeButton("취소", new CustomUIDialog.OnClickListener()
		{
			@Override
			public void onClick(CustomUIDialog dialog)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Checks in order that the new password is filled, the confirmation is filled, both are equal,
	 * and the value differs from the password stored in CommonData. Each failed check shows a
	 * message and leaves the dialog open; on success the change goes to the request that matches
	 * the member type.
	 */
	private void showPasswordDialog()
	{
		final CustomUIDialog dialog = new CustomUIDialog(this);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(
				R.layout.layout_dialog_myprofile_password, null);

		dialog.setTitle("비밀번호 수정");

		final EditText etPassword = (EditText) contentView.findViewById(R.id.etPassword);
		// Both fields start empty instead of holding the current value, unlike the other edit
		// dialogs.
		etPassword.setText("");
		final EditText etPassword2 = (EditText) contentView.findViewById(R.id.etPassword2);
		etPassword2.setText("");

		dialog.setContentsLayout(contentView);

		dialog.setPositiveButton("수정", new CustomUIDialog.OnClickListener()
		{
			@Override
			public void onClick(CustomUIDialog dialog)
			{
				String password = etPassword.getText().toString().trim();
				String password2 = etPassword2.getText().toString().trim();

				if (password.isEmpty())
				{
					CommonUtil.showMessage(MyprofileActivity.this,
							"새 비밀번호를 입력하세요.");
					return;
				}

				if (password2.isEmpty())
				{
					CommonUtil.showMessage(MyprofileActivity.this,
							"비밀번호를 입력하세요.(비밀번호 확인 입력란)");
					return;
				}

				if (!password.equals(password2))
				{
					CommonUtil.showMessage(MyprofileActivity.this,
							"비밀번호가 서로 일치하지 않습니다.");
					return;
				}

				if (password.equals(CommonData.getUserPw()))
				{
					CommonUtil.showMessage(MyprofileActivity.this,
							"기존 비밀번호와 동일합니다.");
					return;
				}

				dialog.dismiss();

				if (CommonData.getLoginData().getMbType()
						.equals("basic"))
				{
					requestModifyMember(MemberInputItem.user_pw, password);
				}
				else
				{
					requestModifySponsor(SponsorInputItem.user_pw, password);
				}
			}
		});

		dialog.setNegativeButton("취소", new CustomUIDialog.OnClickListener()
		{
			@Override
			public void onClick(CustomUIDialog dialog)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Needs a non-empty address that S_Util.isValidEmail accepts. An address equal to the current
	 * one returns before dismiss, so the dialog stays open; otherwise both member types send the
	 * change.
	 */
	private void showEmailDialog()
	{
		final CustomUIDialog dialog = new CustomUIDialog(this);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(
				R.layout.layout_dialog_myprofile_email, null);

		dialog.setTitle("이메일 수정");

		final EditText etEmail = (EditText) contentView.findViewById(R.id.etEmail);
		etEmail.setText(CommonData.getLoginData().getEmail());

		dialog.setContentsLayout(contentView);

		dialog.setPositiveButton("수정", new CustomUIDialog.OnClickListener()
		{
			@Override
			public void onClick(CustomUIDialog dialog)
			{
				String email = etEmail.getText().toString().trim();

				if (email.isEmpty())
				{
					CommonUtil.showMessage(MyprofileActivity.this,
							"이메일주소를 입력하세요.");
					return;
				}

				if (!S_Util.isValidEmail(email))
				{
					CommonUtil.showMessage(MyprofileActivity.this,
							"이메일주소의 형식이 잘못되었습니다.");
					return;
				}

				if (CommonData.getLoginData().getEmail().equals(email))
				{
					// 변경사항 없음
					return;
				}

				dialog.dismiss();

				if (CommonData.getLoginData().getMbType()
						.equals("basic"))
				{
					requestModifyMember(MemberInputItem.email, email);
				}
				else
				{
					requestModifySponsor(SponsorInputItem.email, email);
				}
			}
		});

		dialog.setNegativeButton("취소", new CustomUIDialog.OnClickListener()
		{
			@Override
			public void onClick(CustomUIDialog dialog)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Shows JobCodes.jobNameList in a spinner with the stored job preselected. The change is
	 * compared with the stored job and sent only for basic members.
	 */
	private void showJobDialog()
	{
		final CustomUIDialog dialog = new CustomUIDialog(this);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(
				R.layout.layout_dialog_myprofile_job, null);

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, JobCodes.jobNameList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		final Spinner spJob = (Spinner) contentView.findViewById(R.id.spJob);
		spJob.setAdapter(adapter);
		spJob.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			// Restyles the closed spinner's shown item, child 0 of the parent, to black text at
			// text_m_Size pixels on each selection; dropdown rows keep the system style. The same
			// restyling is used by both area spinners.
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id)
			{
				((TextView) parent.getChildAt(0)).setTextColor(getResources()
						.getColor(R.color.Text_Black));
				((TextView) parent.getChildAt(0)).setTextSize(
						TypedValue.COMPLEX_UNIT_PX, getResources()
								.getDimensionPixelSize(R.dimen.text_m_Size));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		// 초기 선택 값 설정
		String job = CommonData.getLoginData().getJob();
		// A stored job that matches no entry falls back to the last entry; e.g. with five names
		// and no match, index 4 is selected. The loop stops at the first exact match.
		int defaultIndex = JobCodes.jobNameList.length - 1;
		for (int i = 0; i < JobCodes.jobNameList.length; i++)
		{
			if (job.equals(JobCodes.jobNameList[i]))
			{
				defaultIndex = i;
				break;
			}
		}
		spJob.setSelection(defaultIndex);

		dialog.setTitle("직업 수정");
		dialog.setContentsLayout(contentView);

		dialog.setPositiveButton("수정", new CustomUIDialog.OnClickListener()
		{
			@Override
			public void onClick(CustomUIDialog dialog)
			{
				String job = "";
				// The count check keeps getItem from running on an empty list; with no entries job
				// stays "" and is compared with the stored job.
				if (adapter.getCount() != 0)
					job = adapter
							.getItem(spJob.getSelectedItemPosition())
							.toString();

				if (CommonData.getLoginData().getJob().equals(job))
				{
					// 변경사항 없음
					dialog.dismiss();
					return;
				}

				dialog.dismiss();

				if (CommonData.getLoginData().getMbType()
						.equals("basic"))
				{
					requestModifyMember(MemberInputItem.job, job);
				}
			}
		});

		dialog.setNegativeButton("취소", new CustomUIDialog.OnClickListener()
		{
			@Override
			public void onClick(CustomUIDialog dialog)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Two radio buttons: left means married and sends "Y", right means unmarried and sends "N".
	 * Any stored value other than "Y" preselects the right button. The choice is sent for basic
	 * members with no unchanged check.
	 */
	private void showMarriedDialog()
	{
		final CustomUIDialog dialog = new CustomUIDialog(this);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(
				R.layout.layout_dialog_myprofile_married, null);

		final RadioGroup rgSelect = (RadioGroup) contentView
				.findViewById(R.id.rgSelect);

		// 초기값 설정
		boolean isMarried = CommonData.getLoginData().getMarriage()
				.equals("Y");
		rgSelect.check(isMarried ? R.id.rbLeft : R.id.rbRight);

		((RadioButton) contentView.findViewById(R.id.rbLeft)).setText("기혼");
		((RadioButton) contentView.findViewById(R.id.rbRight)).setText("미혼");

		dialog.setTitle("결혼여부 수정");
		dialog.setContentsLayout(contentView);

		dialog.setPositiveButton("수정", new CustomUIDialog.OnClickListener()
		{
			@Override
			public void onClick(CustomUIDialog dialog)
			{
				int selectedId = rgSelect.getCheckedRadioButtonId();
				boolean isMarried = (selectedId == R.id.rbLeft);

				dialog.dismiss();

				if (CommonData.getLoginData().getMbType()
						.equals("basic"))
				{
					requestModifyMember(
							MemberInputItem.marriage,
							isMarried ? "Y"
									: "N");
				}
			}
		});

		dialog.setNegativeButton("취소", new CustomUIDialog.OnClickListener()
		{
			@Override
			public void onClick(CustomUIDialog dialog)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Reuses the marriage layout with relabelled buttons: left sends "cash", right sends "exp".
	 * The stored type is compared as a boolean, so any stored value other than "cash" counts as
	 * experience and choosing experience then sends nothing. Only member type "sponsor" sends the
	 * change.
	 */
	private void showRewardTypeDialog()
	{
		final CustomUIDialog dialog = new CustomUIDialog(this);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(
				R.layout.layout_dialog_myprofile_married, null);

		final RadioGroup rgSelect = (RadioGroup) contentView
				.findViewById(R.id.rgSelect);

		// 초기값 설정
		boolean isCash = CommonData.getLoginData().getRewardType()
				.equals("cash");
		rgSelect.check(isCash ? R.id.rbLeft : R.id.rbRight);

		((RadioButton) contentView.findViewById(R.id.rbLeft)).setText("캐시");
		((RadioButton) contentView.findViewById(R.id.rbRight)).setText("경험치");

		dialog.setTitle("보상방식 수정");
		dialog.setContentsLayout(contentView);

		dialog.setPositiveButton("수정", new CustomUIDialog.OnClickListener()
		{
			@Override
			public void onClick(CustomUIDialog dialog)
			{
				int selectedId = rgSelect.getCheckedRadioButtonId();
				boolean isCash = (selectedId == R.id.rbLeft);

				if (CommonData.getLoginData().getRewardType()
						.equals("cash") == isCash)
				{
					// 변경사항 없음
					dialog.dismiss();
					return;
				}

				dialog.dismiss();

				if (CommonData.getLoginData().getMbType()
						.equals("sponsor"))
				{
					requestModifySponsor(SponsorInputItem.reward_type,
							isCash ? "cash"
									: "exp");
				}
			}
		});

		dialog.setNegativeButton("취소", new CustomUIDialog.OnClickListener()
		{
			@Override
			public void onClick(CustomUIDialog dialog)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Reuses the nickname layout with a different hint to edit the sponsored member's nickname.
	 * Empty and unchanged input behave as in showNickDialog, but the change is sent directly, with
	 * no duplicate check and no fee, and only for member type "sponsor".
	 */
	private void showTargetNickNameDialog()
	{
		final CustomUIDialog dialog = new CustomUIDialog(this);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(
				R.layout.layout_dialog_myprofile_nick, null);

		final EditText etNick = (EditText) contentView
				.findViewById(R.id.etNick);
		etNick.setText(CommonData.getLoginData().getTargetNickname());
		etNick.setHint("후원할 회원의 닉네임을 입력 하세요.");

		dialog.setTitle("후원대상 변경");
		dialog.setContentsLayout(contentView);

		dialog.setPositiveButton("수정", new CustomUIDialog.OnClickListener()
		{
			@Override
			public void onClick(CustomUIDialog dialog)
			{
				String nick = etNick.getText().toString().trim();
				if (nick.isEmpty())
				{
					CommonUtil.showMessage(MyprofileActivity.this,
							"닉네임을 입력하세요.");
					return;
				}

				if (CommonData.getLoginData().getTargetNickname().equals(nick))
				{
					// 변경사항 없음
					dialog.dismiss();
					return;
				}

				dialog.dismiss();

				if (CommonData.getLoginData().getMbType()
						.equals("sponsor"))
				{
					requestModifySponsor(SponsorInputItem.target_nickname, nick);
				}
			}
		});

		dialog.setNegativeButton("취소", new CustomUIDialog.OnClickListener()
		{
			@Override
			public void onClick(CustomUIDialog dialog)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Two dependent spinners: the sido list loads once when the dialog opens (level 1), and each
	 * sido selection reloads the gugun list for that sido (level 2). Both adapters wrap lists
	 * created in this call, so every opening starts empty and fetches again, and the stored area
	 * is not preselected.
	 */
	private void showAreaDialog()
	{
		final CustomUIDialog dialog = new CustomUIDialog(this);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(
				R.layout.layout_dialog_myprofile_area, null);

		final ArrayList<String> sidoList = new ArrayList<String>();
		final ArrayList<String> gugunList = new ArrayList<String>();

		final ArrayAdapter<String> sidoListAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, sidoList);
		sidoListAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		final ArrayAdapter<String> gugunListAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, gugunList);
		gugunListAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		final Spinner spArea1 = (Spinner) contentView.findViewById(R.id.spArea1);
		final Spinner spArea2 = (Spinner) contentView.findViewById(R.id.spArea2);

		spArea1.setAdapter(sidoListAdapter);
		spArea1.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id)
			{
				((TextView) parent.getChildAt(0)).setTextColor(getResources()
						.getColor(R.color.Text_Black));
				((TextView) parent.getChildAt(0)).setTextSize(
						TypedValue.COMPLEX_UNIT_PX, getResources()
								.getDimensionPixelSize(R.dimen.text_m_Size));
				spArea2.setSelection(-1);

				// 선택한 시/도의 구/군 목록 요청
				String si_do = parent.getItemAtPosition(position).toString();
				// Spinner also reports a selection when its list first fills, so the first gugun
				// load follows the sido load without a tap. The gugun adapter is cleared before
				// its request, so the second spinner is empty until the response arrives.
				requestAddressList(2, si_do,
						sidoListAdapter, gugunListAdapter);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		spArea2.setAdapter(gugunListAdapter);
		spArea2.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id)
			{
				((TextView) parent.getChildAt(0)).setTextColor(getResources()
						.getColor(R.color.Text_Black));
				((TextView) parent.getChildAt(0)).setTextSize(
						TypedValue.COMPLEX_UNIT_PX, getResources()
								.getDimensionPixelSize(R.dimen.text_m_Size));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		dialog.setTitle("지역 수정");
		dialog.setContentsLayout(contentView);

		dialog.setPositiveButton("수정", new CustomUIDialog.OnClickListener()
		{
			@Override
			public void onClick(CustomUIDialog dialog)
			{
				String sido = "";
				String gugun = "";

				// Each part is read only when its adapter has entries, so an unloaded list gives
				// "". If both parts equal the stored sido and gugun nothing is sent; if both are
				// empty a message asks for an area and the dialog stays open. One empty part with
				// the other set is still sent.
				if (sidoListAdapter.getCount() != 0)
					sido = sidoListAdapter
							.getItem(spArea1.getSelectedItemPosition())
							.toString();
				if (gugunListAdapter.getCount() != 0)
					gugun = gugunListAdapter
							.getItem(spArea2.getSelectedItemPosition())
							.toString();

				if (CommonData.getLoginData().getSido().equals(sido)
						&& CommonData.getLoginData().getGugun().equals(gugun))
				{
					// 변경사항 없음
					dialog.dismiss();
					return;
				}

				if (sido.isEmpty() && gugun.isEmpty())
				{
					CommonUtil.showMessage(MyprofileActivity.this,
							"지역을 입력하세요.");
					return;
				}

				dialog.dismiss();

				if (CommonData.getLoginData().getMbType()
						.equals("basic"))
				{
					// Both parts travel as one value joined with "/", e.g. "A/B", which
					// requestModifyMember splits again on success.
					requestModifyMember(MemberInputItem.area, sido + "/" + gugun);
				}
			}
		});

		dialog.setNegativeButton("취소", new CustomUIDialog.OnClickListener()
		{
			@Override
			public void onClick(CustomUIDialog dialog)
			{
				dialog.dismiss();
			}
		});
		// The sido request starts after show(), so the dialog opens empty and its first spinner
		// fills when the response arrives.
		dialog.show();

		// 시/도 목록 요청
		requestAddressList(1, "", sidoListAdapter,
				gugunListAdapter);
	}

	/**
	 * Level 1 fills sidoAdapter and any other level fills gugunAdapter; parentName names the sido
	 * whose districts are wanted and is empty for the top level. The target adapter is cleared
	 * before the request, so after a failure it stays empty. On success each StepAddressData's
	 * getAddrItem text is appended in response order.
	 */
	public void requestAddressList(final int level, String parentName,
			final ArrayAdapter<String> sidoAdapter,
			final ArrayAdapter<String> gugunAdapter)
	{
		// The empty label still replaces any progress dialog already up, like every other request
		// here.
		showProgressDlg("");

		// level 1 은 시/도 목록, 그 외는 구/군 목록
		final ArrayAdapter<String> adapter = (level == 1) ? sidoAdapter
				: gugunAdapter;
		// 기존 목록 초기화
		adapter.clear();

		HttpManager.getAddress(level, parentName, "",
				new AsyncHttpResponseHandler()
				{

					@Override
					public void onFailure(Throwable error, String content)
					{
						hideProgressDlg();

						String message = "지역 목록 요청에 실패하였습니다.";
						if (S_Log.isDevMode)
							message = message + "\n오류 : " + content;

						CommonUtil.showMessage(MyprofileActivity.this, message);
					}

					@Override
					public void onSuccess(String content)
					{
						hideProgressDlg();

						ArrayList<StepAddressData> addrList = new ArrayList<StepAddressData>();
						ResponseDatas resDatas = new ResponseDatas();

						if (MyResponseParser.parseAddressDatas(content, resDatas,
								addrList))
						{
							for (StepAddressData addrData : addrList)
							{
								adapter.add(addrData.getAddrItem());
							}
							adapter.notifyDataSetChanged();
						}
						else
						{
							// The failure header is read from resDatas.getHeader() rather than a
							// separate ResponseHeader as in the other handlers.
							if (resDatas.getHeader().getCode() == 911)
							{
								String message = resDatas.getHeader().getMessage();
								if (message == null || message.isEmpty())
									message = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
								CommonUtil.showTerminatedDialog(MyprofileActivity.this, message);
								return;
							}
							else if (resDatas.getHeader().getCode() == 912)
							{
								String message = resDatas.getHeader().getMessage();
								if (message == null || message.isEmpty())
									message = "앱을 재시작합니다.";
								CommonUtil.showRestartAppDialog(MyprofileActivity.this, message);
								return;
							}

							String message = resDatas.getHeader().getMessage();
							if (message == null || message.isEmpty())
								message = "지역 목록 요청에 실패하였습니다.\n잠시후 다시 시도하십시오.";

							CommonUtil.showMessage(MyprofileActivity.this, message);
						}
					}
				});
	}

	/**
	 * Asks the server whether the nickname is usable for this member. When parseResult succeeds,
	 * the modify request for the member's type follows at once and shows its own progress dialog;
	 * any failure ends the change before a modify request is sent, so no fee is deducted locally.
	 */
	public void requestCheckNickName(final String nickname)
	{
		showProgressDlg("닉네임 확인 중...");
		HttpManager.checkNickName(CommonData.getLoginData().getMbNo(),
				nickname, new AsyncHttpResponseHandler()
				{

					@Override
					public void onFailure(Throwable error, String content)
					{
						hideProgressDlg();

						String message = "닉네임 확인 요청에 실패하였습니다.";
						if (S_Log.isDevMode)
							message = message + "\n오류 : " + content;

						CommonUtil.showMessage(MyprofileActivity.this, message);
					}

					@Override
					public void onSuccess(String content)
					{
						hideProgressDlg();

						ResponseHeader resHeader = new ResponseHeader();
						if (MyResponseParser.parseResult(content, resHeader))
						{
							// 닉네임 등록 처리
							if (CommonData.getLoginData().getMbType().equals(
									"basic"))
								requestModifyMember(MemberInputItem.nickname,
										nickname);
							else
								requestModifySponsor(SponsorInputItem.nickname,
										nickname);
						}
						else
						{
							if (resHeader.getCode() == 911)
							{
								String message = resHeader.getMessage();
								if (message == null || message.isEmpty())
									message = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
								CommonUtil.showTerminatedDialog(MyprofileActivity.this, message);
								return;
							}
							else if (resHeader.getCode() == 912)
							{
								String message = resHeader.getMessage();
								if (message == null || message.isEmpty())
									message = "앱을 재시작합니다.";
								CommonUtil.showRestartAppDialog(MyprofileActivity.this, message);
								return;
							}

							String message = resHeader.getMessage();
							if (message == null || message.isEmpty())
								message = "닉네임 확인 요청에 실패하였습니다.\n잠시후 다시 시도하십시오.";

							CommonUtil.showMessage(MyprofileActivity.this, message);
						}
					}
				});
	}

	/**
	 * Sends one field change for a basic member. Only after the server accepts it is the value
	 * copied into CommonData and the screen repainted; on failure the local data stays as it was.
	 * user_pw also saves the new password under PASSWORD through setRegValue, and nickname
	 * subtracts the 500 fee from the cached cash, e.g. 1200 becomes 700, instead of refetching the
	 * balance.
	 */
	public void requestModifyMember(final MemberInputItem input_item,
			final String input_value)
	{
		showProgressDlg("변경 요청 중...");
		HttpManager.memberModify(CommonData.getLoginData().getMbNo(),
				input_item, input_value, new AsyncHttpResponseHandler()
				{

					@Override
					public void onFailure(Throwable error, String content)
					{
						hideProgressDlg();

						String message = "변경 요청에 실패하였습니다.";
						if (S_Log.isDevMode)
							message = message + "\n오류 : " + content;

						CommonUtil.showMessage(MyprofileActivity.this, message);
					}

					@Override
					public void onSuccess(String content)
					{
						hideProgressDlg();

						ResponseHeader resHeader = new ResponseHeader();
						if (MyResponseParser.parseResult(content, resHeader))
						{
							switch (input_item)
							{
							case user_pw:
								CommonData.setUserPw(input_value);
								CommonUtil.setRegValue(MyprofileActivity.this,
										"PASSWORD",
										input_value);
								break;
							case nickname:
								CommonData.getLoginData()
										.setCurrentCash(
												CommonData.getLoginData()
														.getCurrentCash() - 500);
								CommonData.getLoginData().setNickname(
										input_value);
								break;
							case email:
								CommonData.getLoginData()
										.setEmail(input_value);
								break;
							case marriage:
								CommonData.getLoginData().setMarriage(
										input_value);
								break;
							case job:
								CommonData.getLoginData().setJob(input_value);
								break;
							case area:
								// Splits the "/"-joined area back into its parts: "A/B" gives sido
								// A and gugun B; "A/" and "A" both give gugun "" because split
								// drops trailing empty strings; "/B" gives sido "" and gugun B.
								String[] areas = input_value.split("/");
								CommonData.getLoginData()
										.setSido(
												(areas.length > 0) ? areas[0]
														: "");
								CommonData
										.getLoginData()
										.setGugun(
												(areas.length > 1) ? areas[1]
														: "");
								break;
							case profile_img:
								CommonData.getLoginData().setProfileImg(
										input_value);
								break;
							case introduce:
								CommonData.getLoginData().setIntroduce(
										input_value);
								break;
							default:
								break;
							}

							// Repaints from CommonData after this single field update, so the
							// change shows without refetching the whole profile.
							setProfileData();
						}
						else
						{
							if (resHeader.getCode() == 911)
							{
								String message = resHeader.getMessage();
								if (message == null || message.isEmpty())
									message = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
								CommonUtil.showTerminatedDialog(MyprofileActivity.this, message);
								return;
							}
							else if (resHeader.getCode() == 912)
							{
								String message = resHeader.getMessage();
								if (message == null || message.isEmpty())
									message = "앱을 재시작합니다.";
								CommonUtil.showRestartAppDialog(MyprofileActivity.this, message);
								return;
							}

							String message = resHeader.getMessage();
							if (message == null || message.isEmpty())
								message = "변경 요청에 실패하였습니다.\n잠시후 다시 시도하십시오.";

							CommonUtil.showMessage(MyprofileActivity.this, message);
						}
					}
				});
	}

	/**
	 * Sponsor counterpart of requestModifyMember with the same accept-then-copy order. Its cases
	 * cover target nickname and reward type instead of the personal details, and its nickname case
	 * applies the same 500 deduction to the cached cash.
	 */
	public void requestModifySponsor(final SponsorInputItem input_item,
			final String input_value)
	{
		showProgressDlg("변경 요청 중...");
		HttpManager.sponsorModify(CommonData.getLoginData().getMbNo(),
				input_item, input_value, new AsyncHttpResponseHandler()
				{

					@Override
					public void onFailure(Throwable error, String content)
					{
						hideProgressDlg();

						String message = "변경 요청에 실패하였습니다.";
						if (S_Log.isDevMode)
							message = message + "\n오류 : " + content;

						CommonUtil.showMessage(MyprofileActivity.this, message);
					}

					@Override
					public void onSuccess(String content)
					{
						hideProgressDlg();

						ResponseHeader resHeader = new ResponseHeader();
						if (MyResponseParser.parseResult(content, resHeader))
						{
							switch (input_item)
							{
							case user_pw:
								CommonData.setUserPw(input_value);
								CommonUtil.setRegValue(MyprofileActivity.this,
										"PASSWORD",
										input_value);
								break;
							case nickname:
								CommonData.getLoginData()
										.setCurrentCash(
												CommonData.getLoginData()
														.getCurrentCash() - 500);
								CommonData.getLoginData().setNickname(
										input_value);
								break;
							case email:
								CommonData.getLoginData()
										.setEmail(input_value);
								break;
							case target_nickname:
								CommonData.getLoginData().setTargetNickname(
										input_value);
								break;
							case profile_img:
								CommonData.getLoginData().setProfileImg(
										input_value);
								break;
							case reward_type:
								CommonData.getLoginData().setRewardType(
										input_value);
								break;
							default:
								break;
							}

							setProfileData();
						}
						else
						{
							if (resHeader.getCode() == 911)
							{
								String message = resHeader.getMessage();
								if (message == null || message.isEmpty())
									message = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
								CommonUtil.showTerminatedDialog(MyprofileActivity.this, message);
								return;
							}
							else if (resHeader.getCode() == 912)
							{
								String message = resHeader.getMessage();
								if (message == null || message.isEmpty())
									message = "앱을 재시작합니다.";
								CommonUtil.showRestartAppDialog(MyprofileActivity.this, message);
								return;
							}

							String message = resHeader.getMessage();
							if (message == null || message.isEmpty())
								message = "변경 요청에 실패하였습니다.\n잠시후 다시 시도하십시오.";

							CommonUtil.showMessage(MyprofileActivity.this, message);
						}
					}
				});
	}

	/**
	 * Edge length passed to the crop screen as both outputX and outputY; with the 1:1 aspect the
	 * result is a 700 by 700 square.
	 */
	private static final int	PICTURE_MAX_SIZE	= 700;
	/**
	 * Path of the image at the current step: the camera target, then the gallery copy, then the
	 * crop output that uploadImage sends. Each step overwrites it, so only one photo flow can be
	 * in progress at a time.
	 */
	private String				mImageCapturePath	= "";

	/**
	 * Gives the camera a Uri for temp.jpg in the temp directory through EXTRA_OUTPUT, so the full
	 * image is written to mImageCapturePath instead of being returned in the result intent;
	 * onActivityResult picks it up under 1101.
	 */
	public void doTakePictureAction()
	{
		mImageCapturePath = CommonUtil.getTempFilePath(getApplicationContext(),
				"temp.jpg");

		Intent intent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				CommonUtil.uriFromFile(getApplicationContext(), new File(
						mImageCapturePath)));
		// 1101: 카메라 촬영 요청
		startActivityForResult(intent, 1101);
	}

	public void doTakeAlbumAction()
	{
		// 앨범 호출 (1102: 앨범 선택 요청)
		Intent intent = new Intent(Intent.ACTION_PICK);
		// Restricts the picker to image items; the chosen item's Uri comes back in data.getData()
		// under 1102.
		intent.setType("vnd.android.cursor.dir/image");
		startActivityForResult(intent, 1102);
	}

	/**
	 * Cancelled or failed results stop here for all three request codes, so a cancelled crop
	 * uploads nothing. The first switch handles gallery and camera results, both ending in
	 * cropImage, and the second handles the crop result 1103; as the codes differ, only one of the
	 * two acts per call.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		S_Log.d(TAG, "onActivityResult");

		if (resultCode != Activity.RESULT_OK)
			return;

		int request = requestCode;

		switch (request)
		{
		case 1102:
			S_Log.d(TAG, "PICK_FROM_ALBUM");

			// 선택한 이미지 Uri에서 실제 파일 경로를 가져온다
			Uri uri = data.getData();
			// Looks up the file path through the MediaStore DATA column. If the cursor is null or
			// has no row, filePath stays null and becomes "", which then fails the isFile check.
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(uri, proj, null, null,
					null);
			String filePath = null;
			if (cursor != null)
			{
				if (cursor.moveToFirst())
					filePath = cursor.getString(cursor
							.getColumnIndex(proj[0]));
				cursor.close();
			}

			File file = new File(filePath == null ? "" : filePath);
			if (!file.isFile())
			{
				CommonUtil.showMessage(getApplicationContext(),
						"파일이 존재하지 않거나 올바른 파일이 아닙니다.");
				return;
			}
			// The extension is lowercased first, so "a.GIF" is refused as well as "a.gif".
			if (S_Util.getFileExt(file.getName()).toLowerCase().equals("gif"))
			// gif 파일 예외 처리
			{
				CommonUtil.showMessage(getApplicationContext(),
						"GIF 이미지는 업로드가 불가능합니다.");
				return;
			}
			if (file.length() <= 0)
			{
				CommonUtil.showMessage(getApplicationContext(),
						"선택된 이미지 파일의 크기가 0MB 이므로 불러올 수 없습니다.");
				return;
			}
			// 8388608 bytes is 8 x 1024 x 1024, the 8MB limit in the message; a file of exactly
			// that size is still accepted.
			if (file.length() > 8388608L)
			{
				CommonUtil.showMessage(getApplicationContext(),
						"8MB 이상의 이미지는 업로드가 불가능합니다.");
				return;
			}

			// 이미지 확장자까지 온전하게 하기 위해 파일 복사 처리
			mImageCapturePath = CommonUtil.getTempFilePath(
					getApplicationContext(),
					"temp." + S_Util.getFileExt(file.getName()));
			// The picked file is copied into the temp directory as "temp." plus its own extension,
			// e.g. "photo.png" becomes temp.png, so the crop step works on a file in the app's
			// temp directory. A failed copy returns without cropping and without any message.
			try
			{
				S_Util.copyFile(file, new File(mImageCapturePath));
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return;
			}

			// 이후의 처리는 카메라와 같다
		case 1101:
			// The gallery case has no break and falls through to here, so both sources reach the
			// same crop step with mImageCapturePath set.
			S_Log.d(TAG, "PICK_FROM_CAMERA");
			// 이미지 크롭 처리를 위해 찍은 사진을 크롭한다.(CROP_FROM_CAMERA)

			cropImage();
			break;
		}

		switch (request)
		{
		// cropImage had already pointed mImageCapturePath at the crop output file, so this uploads
		// the cropped image, not the original.
		case 1103:
			S_Log.d(TAG, "CROP_FROM_CAMERA");
			// 크롭이 된 이후(잘라서 저장한 이후) 서버로 전송한다.

			S_Log.d(TAG, "mImageCapturePath = " + mImageCapturePath);
			uploadImage(mImageCapturePath);
			break;
		}

	}

	/**
	 * Sends mImageCapturePath to an activity that answers the com.android.camera.action.CROP
	 * intent, asking for a 1:1 crop written to a new temp_crop file. On Android N and later, read
	 * and write access to the Uris is granted to the com.android.camera package, to the first
	 * resolved crop activity and through the intent flags. If no activity resolves the intent, the
	 * flow ends with the cancelled message.
	 */
	public void cropImage()
	{
		// 크롭 앱이 이미지에 접근할 수 있도록 Uri 접근 권한 부여
		Uri photoUri = CommonUtil.uriFromFile(getApplicationContext(),
				new File(mImageCapturePath));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			grantUriPermission("com.android.camera", photoUri,
					Intent.FLAG_GRANT_WRITE_URI_PERMISSION
							| Intent.FLAG_GRANT_READ_URI_PERMISSION);

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");

		List<ResolveInfo> list = getPackageManager().queryIntentActivities(
				intent, 0);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !list.isEmpty())
			grantUriPermission(list.get(0).activityInfo.packageName, photoUri,
					Intent.FLAG_GRANT_WRITE_URI_PERMISSION
							| Intent.FLAG_GRANT_READ_URI_PERMISSION);

		// Only list.get(0) is used later; with several crop activities the first resolved one is
		// always chosen.
		int size = list.size();
		if (size == 0)
		{
			CommonUtil.showMessage(getApplicationContext(), "취소 되었습니다.");
			return;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", PICTURE_MAX_SIZE);
		intent.putExtra("outputY", PICTURE_MAX_SIZE);

		File cropFile = null;
		try
		{
			// createTempFile adds digits to make a unique name such as temp_crop followed by a
			// number and .jpg, so earlier crop outputs are never overwritten.
			File folder = new File(CommonUtil.getTempDirectory(this));
			cropFile = File.createTempFile(
					"temp_crop",
					".jpg",
					folder);
		}
		catch (IOException e)
		{
			e.printStackTrace();

			CommonUtil.showMessage(getApplicationContext(),
					"임시 파일 생성에 실패했습니다.");
			return;
		}

		// From here mImageCapturePath names the crop output uploaded on result 1103; the source
		// image is still reached through photoUri, already set on the intent.
		mImageCapturePath = cropFile.getAbsolutePath();

		Uri saveUri = CommonUtil.uriFromFile(getApplicationContext(), cropFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, saveUri);

		// The copy is bound to the chosen package and class with setComponent, so no chooser
		// appears, and on N and later write access to saveUri is granted only to that package.
		Intent i = new Intent(intent);
		ResolveInfo res = list.get(0);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

			grantUriPermission(res.activityInfo.packageName, saveUri,
					Intent.FLAG_GRANT_WRITE_URI_PERMISSION
							| Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}

		i.setComponent(new ComponentName(res.activityInfo.packageName,
				res.activityInfo.name));

		// 1103: 크롭 요청
		startActivityForResult(i, 1103);
	}

	/**
	 * 전송할 이미지를 서버로 전송한다.
	 * 
	 * @param filePath
	 *            전송할 이미지 경로
	 */
	public void uploadImage(String filePath)
	{
		// Only existence is checked here; the size and GIF checks ran only on the gallery path,
		// before cropping.
		File upload = new File(filePath);
		if (!upload.exists())
		{
			String message = "파일을 찾을 수 없습니다.";
			CommonUtil.showMessage(this, message);
			return;
		}

		// The longer waiting text is used only for a .gif path; the crop flow always produces a
		// .jpg, so the regular text shows there.
		showProgressDlg(S_Util.getFileExt(filePath).toLowerCase().equals("gif") ? "이미지 변환 중 입니다. 시간이 오래 소요될 수 있습니다."
				: "이미지를 전송중...");
		// Uploads under UploadCategory.member. On success the file name returned by the server,
		// not the local path, becomes the profile image through the modify request for the member
		// type, which then repaints the photo.
		HttpManager.uploadImage(UploadCategory.member, filePath, 0,
				new AsyncHttpResponseHandler()
				{
					@Override
					public void onFailure(Throwable error, String content)
					{
						super.onFailure(error, content);
						hideProgressDlg();

						String message = "이미지 전송을 실패하였습니다.";
						if (S_Log.isDevMode)
							message = message + "\n오류 : " + content;

						CommonUtil.showMessage(MyprofileActivity.this, message);
					}

					@Override
					public void onSuccess(String content)
					{
						hideProgressDlg();

						ImageUploadData imagedata = new ImageUploadData();
						ResponseHeader resHeader = new ResponseHeader();
						if (MyResponseParser.parseUploadImage(content,
								resHeader, imagedata))
						{
							// 기본 프로필 이미지 설정
							if (CommonData.getLoginData().getMbType().equals(
									"basic"))
								requestModifyMember(MemberInputItem.profile_img,
										imagedata.getFileName());
							else
								requestModifySponsor(SponsorInputItem.profile_img,
										imagedata.getFileName());
						}
						else
						{
							if (resHeader.getCode() == 911)
							{
								String message = resHeader.getMessage();
								if (message == null || message.isEmpty())
									message = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
								CommonUtil.showTerminatedDialog(MyprofileActivity.this, message);
								return;
							}
							else if (resHeader.getCode() == 912)
							{
								String message = resHeader.getMessage();
								if (message == null || message.isEmpty())
									message = "앱을 재시작합니다.";
								CommonUtil.showRestartAppDialog(MyprofileActivity.this, message);
								return;
							}

							String message = resHeader.getMessage();
							if (message == null || message.isEmpty())
								message = "이미지 전송을 실패하였습니다.";

							CommonUtil.showMessage(MyprofileActivity.this, message);
						}
					}
				});
	}

	/**
	 * Collects a withdrawal reason and the current password. An empty reason keeps the dialog
	 * open. The dialog is dismissed before the password is compared with the one stored in
	 * CommonData, so a wrong password shows a message with the dialog already closed and the user
	 * must open it again.
	 */
	private void showWithdrawDialog()
	{
		final CustomUIDialog dialog = new CustomUIDialog(this);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(
				R.layout.layout_dialog_withdraw, null);

		TextView tvMessage = (TextView) contentView
				.findViewById(R.id.tvMessage);
		tvMessage
				.setText(Html
						.fromHtml("그동안 이용해주셔서 감사합니다.<br><font color='"
								+ S_Util.colorIntToString(getResources()
										.getColor(R.color.Color_Orange))
								+ "'>회원님의 모든 정보가 삭제됩니다.</font><br>탈퇴 후 재가입은 10일 후 가능합니다."));
		final EditText etMemo = (EditText) contentView
				.findViewById(R.id.etMemo);
		final EditText etPassword = (EditText) contentView.findViewById(R.id.etPassword);
		etPassword.setText("");

		dialog.setTitle("회원 탈퇴");
		dialog.setContentsLayout(contentView);

		dialog.setPositiveButton("탈퇴", new CustomUIDialog.OnClickListener()
		{
			@Override
			public void onClick(CustomUIDialog dialog)
			{
				String memo = etMemo.getText().toString().trim();
				if (memo.isEmpty())
				{
					CommonUtil.showMessage(MyprofileActivity.this,
							"탈퇴사유를 남겨주세요.");
					return;
				}

				dialog.dismiss();

				String passwd = etPassword.getText().toString().trim();
				if (!passwd.equals(CommonData.getUserPw()))
				{
					CommonUtil.showMessage(MyprofileActivity.this,
							"비밀번호가 일치하지 않습니다.");
					return;
				}

				requestWithdraw(passwd, memo);
			}
		});

		dialog.setNegativeButton("취소", new CustomUIDialog.OnClickListener()
		{
			@Override
			public void onClick(CustomUIDialog dialog)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * On success clears the login flag and overwrites the stored MB_NO, ID and PASSWORD values
	 * with 0 and empty text, then returns RESULT_OK to the caller and leaves the screen.
	 */
	protected void requestWithdraw(String passwd, String memo)
	{
		showProgressDlg("탈퇴 요청 중...");
		HttpManager.memberWithdrawal(CommonData.getLoginData().getMbNo(),
				passwd, memo, new AsyncHttpResponseHandler()
				{
					@Override
					public void onFailure(Throwable error, String content)
					{
						hideProgressDlg();

						String message = "탈퇴 요청에 실패하였습니다.";
						if (S_Log.isDevMode)
							message = message + "\n오류 : " + content;

						CommonUtil.showMessage(MyprofileActivity.this, message);
					}

					@Override
					public void onSuccess(String content)
					{
						hideProgressDlg();

						ResponseHeader resHeader = new ResponseHeader();
						if (MyResponseParser.parseResult(content, resHeader))
						{
							// 탈퇴 요청 완료
							CommonData.setLoginComplete(false);
							CommonUtil.setRegValue(getApplicationContext(),
									"MB_NO", 0);
							CommonUtil.setRegValue(getApplicationContext(),
									"ID", "");
							CommonUtil.setRegValue(getApplicationContext(),
									"PASSWORD", "");

							// setResult must come before onBackPressed, because the result is
							// delivered when the activity finishes.
							setResult(RESULT_OK);
							onBackPressed();
						}
						else
						{
							if (resHeader.getCode() == 911)
							{
								String message = resHeader.getMessage();
								if (message == null || message.isEmpty())
									message = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
								CommonUtil.showTerminatedDialog(MyprofileActivity.this, message);
								return;
							}
							else if (resHeader.getCode() == 912)
							{
								String message = resHeader.getMessage();
								if (message == null || message.isEmpty())
									message = "앱을 재시작합니다.";
								CommonUtil.showRestartAppDialog(MyprofileActivity.this, message);
								return;
							}

							String message = resHeader.getMessage();
							if (message == null || message.isEmpty())
								message = "탈퇴 요청에 실패하였습니다.\n잠시후 다시 시도하십시오.";

							CommonUtil.showMessage(MyprofileActivity.this, message);
						}
					}
				});
	}

	// 독자적인 프로그래스 바 처리를 위한 함수
	public void showProgressDlg(String text)
	{
		// Dismisses any previous dialog before making a new one, so at most one progress dialog
		// exists and pDialog always refers to the newest.
		hideProgressDlg();
		pDialog = new TransparentProgressDialog(this, text);
		pDialog.hide();
		pDialog.show();
	}

	/**
	 * Hides and shows the current dialog again; does nothing when no dialog exists.
	 */
	public void reshowProgressDlg()
	{
		if (pDialog != null)
		{
			pDialog.hide();
			pDialog.show();
		}
	}

	/**
	 * Dismisses only a dialog that is showing but always drops the reference, so every response
	 * handler can call it even when no dialog exists or another handler already closed it.
	 */
	public void hideProgressDlg()
	{
		if (isShowingProgressDlg())
		{
			pDialog.dismiss();
		}
		pDialog = null;
	}

	public boolean isShowingProgressDlg()
	{
		if (pDialog != null && pDialog.isShowing())
			return true;

		return false;
	}
}
