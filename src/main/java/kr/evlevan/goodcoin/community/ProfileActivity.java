/*
 * Shows a member's profile, named by the "mbNo" intent extra, and lets the viewer open the profile
 * image, edit their own profile, message the member, or report or block them. onCreate binds the
 * views and click handlers. Each onResume with a valid login paints whatever profileData holds,
 * then requestThread fetches it again and repaints on success. The one profileData instance is
 * read by every handler and is filled in place by the parser. Block and report go popup menu, then
 * dialog, then request, with the single progress dialog held in pDialog, and they leave the screen
 * on success.
 */
package kr.evlevan.goodcoin.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.S_Util;
import com.mellebex.libs.image.SquareImageView;
import com.mellebex.libs.view.TransparentProgressDialog;

import kr.evlevan.goodcoin.ImageViewActivity;
import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.CustomUIDialog;
import kr.evlevan.goodcoin.common.FadeAniActivity;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ProfileData;
import kr.evlevan.goodcoin.data.ResponseHeader;
import kr.evlevan.goodcoin.message.MessageActivity;
import kr.evlevan.goodcoin.myinfo.MyprofileActivity;

public class ProfileActivity extends FadeAniActivity
{
	public static final String TAG = "ProfileActivity";

	/**
	 * Starts empty with only mbNo set from the intent; MyResponseParser.parseProfileData later
	 * writes the server values into this same object, so handlers read the latest data when
	 * clicked.
	 */
	ProfileData profileData = new ProfileData();
	LinearLayout llModify;
	ImageButton ibModify;
	LinearLayout llMessage;
	ImageButton ibMessage;
	ImageButton ibReport;

	TextView tvDate;
	TextView tvLevelNick;
	TextView tvIntroduce;
	Button btProfile;
	SquareImageView ivProfile;
	ImageView ivLevel;

	Button btRecommender;
	TextView tvRecommender;
	TextView tvAdCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);

		ImageButton ibBack = (ImageButton) findViewById(R.id.ibBack);
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		ibReport = (ImageButton) findViewById(R.id.ibReport);
		ibReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showReportPopupMenu();
			}
		});

		Intent intent = getIntent();
		// A missing extra yields 0. onResume only proceeds when the logged-in mbNo is above 0, so
		// a 0 here is always treated as someone else's profile.
		int mbNo = intent.getIntExtra("mbNo", 0);
		profileData.setMbNo(mbNo);

		tvDate = (TextView) findViewById(R.id.tvDate);	
		tvLevelNick = (TextView) findViewById(R.id.tvLevelNick);
		tvIntroduce = (TextView) findViewById(R.id.tvIntroduce);
		ivProfile = (SquareImageView) findViewById(R.id.ivProfile);
		ivLevel = (ImageView) findViewById(R.id.ivLevel);
		btProfile = (Button) findViewById(R.id.btProfile);
		btProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the full-size viewer only when an image name is present, building the URL
				// from that name through CommonUtil.getMemberImageURL.
				if (profileData.getProfileImg().isEmpty() == false) {
					startImageViewActivity(CommonUtil.getMemberImageURL(profileData.getProfileImg()));
				}
			}
		});

		llModify = (LinearLayout) findViewById(R.id.llModify);
		ibModify = (ImageButton) findViewById(R.id.ibModify);
		llMessage = (LinearLayout) findViewById(R.id.llMessage);
		ibMessage = (ImageButton) findViewById(R.id.ibMessage);

		tvRecommender = (TextView) findViewById(R.id.tvRecommender);
		tvAdCount = (TextView) findViewById(R.id.tvAdCount);

		// Both action rows start hidden; setProfileData later shows exactly one of them, depending
		// on whether the profile is the viewer's own.
		llModify.setVisibility(View.GONE);
		ibModify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startMyprofile();
			}
		});

		llMessage.setVisibility(View.GONE);
		ibMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The nickname is read at click time, so after the fetch it is the value the
				// server returned, not whatever was shown first.
				startMessage(profileData.getNickname());
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		S_Log.d(TAG, "onResume");
		// Needs both a completed login and a positive member number. Otherwise the user sees a
		// notice and the app is restarted with a delay argument of 100.
		if (CommonData.isLoginComplete() == true && CommonData.getLoginData().getMbNo() > 0) {
			// Paints the current contents at once, which may be empty or from the last visit, and
			// requestThread repaints when the response is parsed.
			setProfileData();
			requestThread();
		}
		else {
			CommonUtil.showMessage(getApplicationContext(), "로그인 상태가 아니므로 앱을 재실행합니다.");
			S_Util.restartApplication(getApplicationContext(), 100);
		}
	}

	public void startMyprofile() {
		Intent intent = new Intent(this, MyprofileActivity.class);
		startActivity(intent);
	}

	public void startMessage(String nickname) {
		// The message screen receives only the nickname under the "nickname" extra, not the member
		// number.
		Intent intent = new Intent(getApplicationContext(), MessageActivity.class);
		intent.putExtra("nickname", nickname);
		startActivity(intent);
	}

	public void startImageViewActivity(String imgUrl) {
		Intent intent = new Intent(this, ImageViewActivity.class);
		intent.putExtra("img_url", imgUrl);
		startActivity(intent);
	}

	public void setProfileData() {
		// The report button is hidden on one's own profile, since reporting or blocking oneself is
		// not offered.
		if (CommonData.getLoginData().getMbNo() == profileData.getMbNo()) {
			ibReport.setVisibility(View.GONE);
		}
		else {
			ibReport.setVisibility(View.VISIBLE);
		}

		ivProfile.setImageUrl(CommonUtil.getMemberImageURL(profileData.getProfileImg()));
		ivLevel.setVisibility(View.GONE);
		tvDate.setText(profileData.getJoinDate());
		// Level and nickname share one line with two spaces between them, e.g. level 3 and "abc"
		// give "Lv.3  abc".
		tvLevelNick.setText("Lv."+profileData.getMbLevel()+"  "+profileData.getNickname());
		tvIntroduce.setText(profileData.getIntroduce());
		// Counts above 999 are capped for display, e.g. 1200 shows "999+" while 42 shows "42"; the
		// same rule applies to the ad count below.
		tvRecommender.setText(profileData.getRecommCnt() > 999 ? "999+" : String.valueOf(profileData.getRecommCnt()));
		tvAdCount.setText(profileData.getAdCnt() > 999 ? "999+" : String.valueOf(profileData.getAdCnt()));

		// On one's own profile the edit row is shown and the message row hidden; on anyone else's
		// it is the reverse.
		if (CommonData.getLoginData().getMbNo() == profileData.getMbNo()) {
			ibReport.setVisibility(View.GONE);

			llModify.setVisibility(View.VISIBLE);
			llMessage.setVisibility(View.GONE);
		}
		else {
			ibReport.setVisibility(View.VISIBLE);

			llModify.setVisibility(View.GONE);
			llMessage.setVisibility(View.VISIBLE);
		}
	}

	public void requestThread() {
		// The progress dialog is opened before the request, and both callbacks close it first, so
		// it never stays up after a response or failure.
		showProgressDlg("로딩중...");
		HttpManager.profile(profileData.getMbNo(), new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				hideProgressDlg();
				String errMsg = "데이터를 가져오지 못했습니다.";
				// In dev mode the raw failure text is appended to the user message, e.g. "...\n오류
				// : timeout".
				if (S_Log.isDevMode == true) errMsg += "\n오류 : "+arg1;
				CommonUtil.showMessage(ProfileActivity.this, errMsg);
			}

			@Override
			public void onSuccess(String response) {
				hideProgressDlg();
				ResponseHeader responseHeader = new ResponseHeader();
				// The parser fills both the header and profileData. On true the screen is
				// repainted; on false the header code chooses the dialog.
				if (MyResponseParser.parseProfileData(response, responseHeader, profileData) == true) {
					setProfileData();
				}
				else {
					// Code 911 leads to the dialog that ends the app and 912 to the restart
					// dialog. Any other code shows a short message. Each case uses the server's
					// message when it is non-empty and a fixed default otherwise.
					if (responseHeader.getCode() == 911) {
						String errMsg = responseHeader.getMessage();
						if (errMsg == null || errMsg.isEmpty()) errMsg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
						CommonUtil.showTerminatedDialog(ProfileActivity.this, errMsg);
					}
					else if (responseHeader.getCode() == 912) {
						String errMsg = responseHeader.getMessage();
						if (errMsg == null || errMsg.isEmpty()) errMsg = "앱을 재시작합니다.";
						CommonUtil.showRestartAppDialog(ProfileActivity.this, errMsg);
					}
					else {
						String errMsg = responseHeader.getMessage();
						if (errMsg == null || errMsg.isEmpty()) errMsg = "데이터를 가져오지 못했습니다.";
						CommonUtil.showMessage(ProfileActivity.this, errMsg);
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showReportPopupMenu() {
		// The menu is anchored to the report button. Its two items lead to the reason picker or
		// the block confirmation.
		final PopupMenu menu = new PopupMenu(this, ibReport);
		menu.getMenuInflater().inflate(R.menu.report_user_menu, menu.getMenu());
		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if(item.getItemId() == R.id.itAccuse) {
					showSelectAccuseReasonPopup();
				}
				else if (item.getItemId() == R.id.itBlock) {
					showBlockUserPopup();
				}
				// Returns true for every item, including unknown ones, so the click is always
				// treated as handled.
				return true;
			}
		});
		menu.show();
	}

	/**
	 * Builds a title-less dialog with a transparent background, filling the screen and sliding in
	 * with the bottom animation. Each reason button closes it and opens the report form with that
	 * reason code.
	 */
	public void showSelectAccuseReasonPopup() {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.dialog_select_accuse_user, null);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(dialogView);

		Button btSelect1 = (Button) dialogView.findViewById(R.id.btSelect1);
		btSelect1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				showAccusePopup(1);
			}
		});

		Button btSelect2 = (Button) dialogView.findViewById(R.id.btSelect2);
		btSelect2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				showAccusePopup(2);
			}
		});

		Button btSelect3 = (Button) dialogView.findViewById(R.id.btSelect3);
		btSelect3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				showAccusePopup(3);
			}
		});

		Button btSelect4 = (Button) dialogView.findViewById(R.id.btSelect4);
		btSelect4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				showAccusePopup(4);
			}
		});

		Button btSelect5 = (Button) dialogView.findViewById(R.id.btSelect5);
		btSelect5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				// The fifth button sends reason code 9, not 5; the first four send 1 to 4 in
				// order.
				showAccusePopup(9);
			}
		});

		Button btCancel = (Button) dialogView.findViewById(R.id.btCancel);
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		// Window size and animation are set after setContentView and before show, so the first
		// display already fills the screen with the bottom animation.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialogAnimation;
		dialog.show();
	}

	/**
	 * reason is the code picked in the reason dialog and is passed unchanged to requestAccuseUser
	 * along with the typed text.
	 */
	public void showAccusePopup(final int reason) {
		final CustomUIDialog dialog = new CustomUIDialog(this);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View contentsLayout = inflater.inflate(R.layout.layout_dialog_accuse_user, null);

		final EditText etMessage = (EditText) contentsLayout.findViewById(R.id.etMessage);
		etMessage.setText("");

		dialog.setTitle("신고하기");
		dialog.setContentsLayout(contentsLayout);
		dialog.setPositiveButton("제출", new CustomUIDialog.OnClickListener() {
			@Override
			public void onClick(CustomUIDialog customUIDialog) {
				String message = etMessage.getText().toString().trim();
				// Blank or whitespace-only text keeps the dialog open and sends nothing; only
				// trimmed, non-empty text is submitted.
				if (message.isEmpty() == true) {
					//Valid check
					return;
				}
				// The form is dismissed before the request, so the progress dialog is the only one
				// visible while it runs.
				customUIDialog.dismiss();
				requestAccuseUser(reason, message);
			}
		});
		dialog.setNegativeButton("취소", new CustomUIDialog.OnClickListener() {
			@Override
			public void onClick(CustomUIDialog customUIDialog) {
				customUIDialog.dismiss();
			}
		});
		dialog.show();
	}

	public void showBlockUserPopup() {
		final CustomUIDialog dialog = new CustomUIDialog(this);
		dialog.setTitle("차단하기");
		dialog.setMessage("차단하면 게시글을 볼 수 없고, 쪽지도 보낼 수 없습니다.\n\n차단하시겠습니까?");
		dialog.setPositiveButton("차단", new CustomUIDialog.OnClickListener() {
			@Override
			public void onClick(CustomUIDialog customUIDialog) {
				customUIDialog.dismiss();
				requestBlockUser();
			}
		});
		dialog.setNegativeButton("취소", new CustomUIDialog.OnClickListener() {
			@Override
			public void onClick(CustomUIDialog customUIDialog) {
				customUIDialog.dismiss();
			}
		});
		dialog.show();
	}

	public void requestBlockUser() {
		showProgressDlg("차단 요청 중...");
		// Sends the viewer's member number as the blocker and this profile's number as the target.
		HttpManager.blockUser(CommonData.getLoginData().getMbNo(), profileData.getMbNo(), new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				hideProgressDlg();
				String msg = "차단에 실패하였습니다.";
				if (S_Log.isDevMode == true) msg += "\n오류 : "+arg1;
				CommonUtil.showMessage(getApplicationContext(), msg);
			}

			@Override
			public void onSuccess(String response) {
				hideProgressDlg();
				ResponseHeader responseHeader = new ResponseHeader();
				if (MyResponseParser.parseResult(response, responseHeader) == true) {
					String msg = "차단하였습니다.";
					CommonUtil.showMessage(getApplicationContext(), msg);
					// After a successful block the screen is left, since the blocked profile is no
					// longer meant to be used.
					onBackPressed();
				}
				else {
					if (responseHeader.getCode() == 911) {
						String msg = responseHeader.getMessage();
						if (msg == null || msg.isEmpty()) msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
						CommonUtil.showTerminatedDialog(ProfileActivity.this, msg);
					}
					else if (responseHeader.getCode() == 912) {
						String msg = responseHeader.getMessage();
						if (msg == null || msg.isEmpty()) msg = "앱을 재시작합니다.";
						CommonUtil.showRestartAppDialog(ProfileActivity.this, msg);
					}
					else {
						String msg = responseHeader.getMessage();
						if (msg == null || msg.isEmpty()) msg = "차단에 실패하였습니다.\n잠시후 다시 시도하십시오.";
						CommonUtil.showMessage(getApplicationContext(), msg);
					}
				}
			}
		});
	}

	public void requestAccuseUser(final int reason, final String message) {
		showProgressDlg("신고 요청 중...");
		// Sends viewer and target numbers, the reason code, and the trimmed message. The error
		// handling matches requestBlockUser, and a success also leaves the screen.
		HttpManager.accuseUser(CommonData.getLoginData().getMbNo(), profileData.getMbNo(), reason, message, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				hideProgressDlg();
				String msg = "신고에 실패하였습니다.";
				if (S_Log.isDevMode == true) msg += "\n오류 : "+arg1;
				CommonUtil.showMessage(getApplicationContext(), msg);
			}

			@Override
			public void onSuccess(String response) {
				hideProgressDlg();
				ResponseHeader responseHeader = new ResponseHeader();
				if (MyResponseParser.parseResult(response, responseHeader) == true) {
					String msg = "신고하였습니다.";
					CommonUtil.showMessage(getApplicationContext(), msg);
					onBackPressed();
				}
				else {
					if (responseHeader.getCode() == 911) {
						String msg = responseHeader.getMessage();
						if (msg == null || msg.isEmpty()) msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
						CommonUtil.showTerminatedDialog(ProfileActivity.this, msg);
					}
					else if (responseHeader.getCode() == 912) {
						String msg = responseHeader.getMessage();
						if (msg == null || msg.isEmpty()) msg = "앱을 재시작합니다.";
						CommonUtil.showRestartAppDialog(ProfileActivity.this, msg);
					}
					else {
						String msg = responseHeader.getMessage();
						if (msg == null || msg.isEmpty()) msg = "신고에 실패하였습니다.\n잠시후 다시 시도하십시오.";
						CommonUtil.showMessage(getApplicationContext(), msg);
					}
				}
			}
		});
	}

	/**
	 * At most one progress dialog is tracked here; the field is null whenever none is open.
	 */
	TransparentProgressDialog pDialog;
	public void showProgressDlg(String msg) {
		// Any previous dialog is closed first, so repeated calls never leave an untracked dialog
		// on screen.
		hideProgressDlg();
		pDialog = new TransparentProgressDialog(this, msg);
		pDialog.hide();
		pDialog.show();
	}

	/**
	 * Shows the existing dialog again without creating a new one; does nothing when no dialog is
	 * tracked.
	 */
	public void reshowProgressDlg() {
		if(pDialog != null) {
			pDialog.hide();
			pDialog.show();
		}
	}

	public void hideProgressDlg() {
		if(isShowingProgressDlg()) {
			pDialog.dismiss();
		}

		// The reference is cleared even when the dialog was not showing, so the next
		// showProgressDlg always builds a new one.
		pDialog = null;
	}

	public boolean isShowingProgressDlg() {
		// Null-checked first, so this is valid before any dialog exists and after hideProgressDlg.
		return pDialog != null && pDialog.isShowing();
	}
}

// EOF
