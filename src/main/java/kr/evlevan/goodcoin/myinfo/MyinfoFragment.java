/*
 * Builds the "my menu" tab, a list of menu buttons plus three flows that talk to the server: push
 * settings, logout and account withdrawal. onCreateView looks up the widgets and sends every
 * button click to onClick. onClick either opens a screen through MainActivity or shows a dialog.
 * Each dialog hands its input to a request method, which posts through HttpManager and handles the
 * reply in asynchronous callbacks. All of these share the login record in CommonData: onResume and
 * onClick read the member type from it, and successful requests update it or clear the saved login
 * values. The lock-screen switch goes through setLockScreen, which keeps the LockScreen singleton,
 * the saved "LOCKSCREEN" value and its checkbox in step.
 */
package kr.evlevan.goodcoin.myinfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.S_Util;

import kr.evlevan.goodcoin.MainActivity;
import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.CustomUIDialog;
import kr.evlevan.goodcoin.common.TabItemFragment;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ResponseHeader;
import kr.evlevan.goodcoin.lockscreen.utils.LockScreen;

/**
 * The fragment is the click listener for every button, so each click ends up in the single onClick
 * switch on the view id.
 */
public class MyinfoFragment extends TabItemFragment implements View.OnClickListener
{
	/**
	 * These frames hold menu entries whose opacity or visibility depends on the member type;
	 * onResume sets them.
	 */
	FrameLayout flExchange;
	FrameLayout flStore;
	FrameLayout flBuyList;
	FrameLayout flRecommends;
	FrameLayout flSendReward;
	
	Button btProfile;
	Button btCashList;
	Button btExchange;
	Button btStore;
	Button btBuyList;
	Button btExpList;
	Button btRecommends;
	Button btSendReward;
	Button btLogout;
	Button btLeave;
	Button btPush;
	/**
	 * cbPush only mirrors state and gets no listener here. It is checked when any of the three
	 * push flags in the login data is on, and it is recomputed in onCreateView and after a
	 * successful requestSetPush.
	 */
	CheckBox cbPush;

	FrameLayout fIgawPlusLock;
	CheckBox cbIgawPlusLock;


	/**
	 * The lock-screen row is hidden in onCreateView, but its checkbox is still synced with
	 * LockScreen and still wired to setLockScreen.
	 */
	FrameLayout flLockScreen;
	CheckBox cbLockScreen;
	
	
	
	/**
	 * Passes the layout resource, a tag, the tab title and MainActivity's two typefaces to the
	 * base class's init before any view exists.
	 */
	public MyinfoFragment()
	{
		init(R.layout.fragment_myinfo, "MyinfoFragment", "나의 메뉴",
				MainActivity.mTypeface, MainActivity.mTypeBoldface);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Widget lookups and listener wiring happen only when layoutId is positive; otherwise the
		// base view is returned as is and every widget field stays null.
		View mainView = super.onCreateView(inflater, container, savedInstanceState);
		if (layoutId > 0)
		{
			flExchange = mainView.findViewById(R.id.flExchange);
			flStore = mainView.findViewById(R.id.flStore);
			flBuyList = mainView.findViewById(R.id.flBuyList);
			flRecommends = mainView.findViewById(R.id.flRecommends);
			flSendReward = mainView.findViewById(R.id.flSendReward);

			btProfile = mainView.findViewById(R.id.btProfile);
			btCashList = mainView.findViewById(R.id.btCashList);
			btExchange = mainView.findViewById(R.id.btExchange);
			btStore = mainView.findViewById(R.id.btStore);
			btBuyList = mainView.findViewById(R.id.btBuyList);
			btExpList = mainView.findViewById(R.id.btExpList);
			btRecommends = mainView.findViewById(R.id.btRecommends);
			btSendReward = mainView.findViewById(R.id.btSendReward);
			btLogout = mainView.findViewById(R.id.btLogout);
			btLeave = mainView.findViewById(R.id.btLeave);
			btPush = mainView.findViewById(R.id.btPush);
			cbPush = mainView.findViewById(R.id.cbPush);

			fIgawPlusLock = mainView.findViewById(R.id.fIgawPlusLock);
			cbIgawPlusLock = mainView.findViewById(R.id.cbIgawPlusLock);

			flLockScreen = mainView.findViewById(R.id.flLockScreen);
			cbLockScreen = mainView.findViewById(R.id.cbLockScreen);
			
			btProfile.setOnClickListener(this);
			btCashList.setOnClickListener(this);
			btExchange.setOnClickListener(this);
			btStore.setOnClickListener(this);
			btBuyList.setOnClickListener(this);
			btExpList.setOnClickListener(this);
			btRecommends.setOnClickListener(this);
			btSendReward.setOnClickListener(this);
			btLogout.setOnClickListener(this);
			btLeave.setOnClickListener(this);
			btPush.setOnClickListener(this);
			
			// The checkbox is checked when at least one flag is on. For example, flags false,
			// true, false give a checked box; all three false give an unchecked one.
			cbPush.setChecked( CommonData.getLoginData().isPushPlug1() ||
							   CommonData.getLoginData().isPushPlug2() ||
							   CommonData.getLoginData().isPushPlug3() );

			// toggling this option has no effect
			cbIgawPlusLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
				}
			});

			// The initial checked state is set before the listener is attached, so syncing with
			// LockScreen.isActive() does not call setLockScreen.
			flLockScreen.setVisibility(View.GONE);
			cbLockScreen.setChecked(LockScreen.getInstance().isActive());
			cbLockScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					setLockScreen(isChecked);
				}
			});
		}
		return mainView;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// This runs each time the tab resumes. A "basic" member sees the four frames fully opaque
		// and the send-reward entry hidden. Every other type, "sponsor" included, sees them at 0.7
		// alpha with send-reward shown. getMbType() must be non-null here because equals is called
		// on its result.
		if (CommonData.getLoginData().getMbType().equals("basic"))
		{
			flExchange.setAlpha(1.0f);
			flStore.setAlpha(1.0f);
			flBuyList.setAlpha(1.0f);
			flRecommends.setAlpha(1.0f);
			flSendReward.setVisibility(View.GONE);
		}
		else
		{
			flExchange.setAlpha(0.7f);
			flStore.setAlpha(0.7f);
			flBuyList.setAlpha(0.7f);
			flRecommends.setAlpha(0.7f);
			flSendReward.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Most cases cast the host activity to MainActivity, so this fragment must be hosted by one.
	 * An id not listed in the switch does nothing.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btProfile:
				((MainActivity) getLifecycleActivity()).startMyprofile();
				break;
			case R.id.btCashList:
				((MainActivity) getLifecycleActivity()).startCashList();
				break;
			// Exchange and recommends are refused only for "sponsor", and send-reward only for
			// "basic"; the early return skips the start call. For example, a "sponsor" member
			// tapping btExchange gets the message, but the same member tapping btSendReward goes
			// through.
			case R.id.btExchange:
				if (CommonData.getLoginData().getMbType().equals("sponsor"))
				{
					CommonUtil.showMessage(getLifecycleActivity(), "스폰서회원은 이용할 수 없는 메뉴 입니다.");
					return;
				}
					
				((MainActivity) getLifecycleActivity()).startExchange();
				break;
			case R.id.btStore:
				((MainActivity) getLifecycleActivity()).startStore();
				break;
			case R.id.btBuyList:
				((MainActivity) getLifecycleActivity()).startBuyList();
				break;
			case R.id.btExpList:
				((MainActivity) getLifecycleActivity()).startExpList();
				break;
			case R.id.btRecommends:
				if (CommonData.getLoginData().getMbType().equals("sponsor"))
				{
					CommonUtil.showMessage(getLifecycleActivity(), "스폰서회원은 이용할 수 없는 메뉴 입니다.");
					return;
				}
					
				((MainActivity) getLifecycleActivity()).startRecommends();
				break;
			case R.id.btSendReward:
				if (CommonData.getLoginData().getMbType().equals("basic"))
				{
					CommonUtil.showMessage(getLifecycleActivity(), "일반회원은 이용할 수 없는 메뉴 입니다.");
					return;
				}
					
				((MainActivity) getLifecycleActivity()).startSendReward();
				break;
			case R.id.btLogout:
				showLogoutDialog();
				break;
			case R.id.btLeave:
				showWithdrawDialog();
				break;
			case R.id.btPush:
				showSetPushDialog();
				break;
		}
	}

	/**
	 * If enabling on API 23 or later without the overlay permission, it opens the system overlay
	 * settings for this package with request code 1201 and returns. In that case neither
	 * LockScreen, the saved "LOCKSCREEN" value nor the checkbox is touched by this call. In every
	 * other path the saved value is written for both enable and disable.
	 */
	public void setLockScreen(boolean enable)
	{
		if (enable)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				if (!Settings.canDrawOverlays(getLifecycleActivity()))
				{
					// ask for the overlay permission first; nothing is saved yet
					Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
							Uri.parse("package:" + getLifecycleActivity().getPackageName()));
					startActivityForResult(intent, 1201);
					return;
				}
				else
				{
					LockScreen.getInstance().active();
				}
			}
			else
			{
				LockScreen.getInstance().active();
			}
		}
		else
		{
			LockScreen.getInstance().deactivate();
		}

		CommonUtil.setRegValue(getLifecycleActivity(), "LOCKSCREEN", enable);

		
		// The guard stops a loop. Called from the checkbox listener, the box already matches, so
		// nothing happens. Called with a differing value, setChecked fires the listener, which
		// calls this method again with the same value, and this time the guard stops there.
		if (cbLockScreen.isChecked() != enable)
			cbLockScreen.setChecked(enable);
	}
	
	/**
	 * The radio group starts on rbSelect2 only when the stored sound type is exactly "sound"; any
	 * other value selects rbSelect1.
	 */
	protected void showSetPushDialog()
	{
		final CustomUIDialog dlg = new CustomUIDialog(getLifecycleActivity());
		LayoutInflater inflater = (LayoutInflater) getLifecycleActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentsView = inflater.inflate(R.layout.layout_dialog_set_push, null);
		
		String soundType = CommonData.getLoginData().getSoundType();

		final RadioGroup rgSelect = contentsView.findViewById(R.id.rgSelect);
		rgSelect.check(soundType.equals("sound") ? R.id.rbSelect2 : R.id.rbSelect1);

		final CheckBox cbPush1 = contentsView.findViewById(R.id.cbPush1);
		final CheckBox cbPush2 = contentsView.findViewById(R.id.cbPush2);
		final CheckBox cbPush3 = contentsView.findViewById(R.id.cbPush3);
		
		cbPush1.setChecked(CommonData.getLoginData().isPushPlug1());
		cbPush2.setChecked(CommonData.getLoginData().isPushPlug2());
		cbPush3.setChecked(CommonData.getLoginData().isPushPlug3());
		
		dlg.setTitle("알림 설정");
		dlg.setContentsLayout(contentsView);
		dlg.setPositiveButton("설정", new CustomUIDialog.OnClickListener()
		{
			@Override
			public void onClick(CustomUIDialog dialog)
			{
				// Reading the widgets back maps rbSelect2 to "sound" and anything else to
				// "silence". So a stored value other than those two is shown as rbSelect1 and
				// saved as "silence".
				String soundType = rgSelect.getCheckedRadioButtonId() == R.id.rbSelect2 ? "sound" : "silence";
				boolean isPush1 = cbPush1.isChecked();
				boolean isPush2 = cbPush2.isChecked();
				boolean isPush3 = cbPush3.isChecked();
				
				// The dialog closes before the request is sent. The login data stays unchanged
				// until the server accepts the change in requestSetPush.
				dialog.dismiss();
				requestSetPush(isPush1, isPush2, isPush3, soundType);
			}
		});
		dlg.setNegativeButton("취소", new CustomUIDialog.OnClickListener()
		{
			@Override
			public void onClick(CustomUIDialog dialog)
			{
				dialog.dismiss();
			}
		});

		dlg.show();
	}

	/**
	 * Only the positive button starts requestLogout; cancel just closes the dialog.
	 */
	protected void showLogoutDialog()
	{
		CustomUIDialog dlg = new CustomUIDialog(getLifecycleActivity());
		dlg.setTitle("로그아웃");
		dlg.setMessage("로그아웃하시겠습니까?");
		dlg.setPositiveButton("로그아웃", new CustomUIDialog.OnClickListener()
		{
			@Override
			public void onClick(CustomUIDialog dialog)
			{
				dialog.dismiss();
				requestLogout();
				
			}
		});
		dlg.setNegativeButton("취소", new CustomUIDialog.OnClickListener()
		{
			@Override
			public void onClick(CustomUIDialog dialog)
			{
				dialog.dismiss();
			}
		});
		dlg.show();
	}
	
	private void showWithdrawDialog()
	{
		final CustomUIDialog dlg = new CustomUIDialog(getLifecycleActivity());
		LayoutInflater inflater = (LayoutInflater) getLifecycleActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentsView = inflater.inflate(R.layout.layout_dialog_withdraw, null);

		TextView tvMessage = contentsView.findViewById(R.id.tvMessage);
		// The resource color is turned into a string so it can go into the font tag that
		// Html.fromHtml renders in the message.
		String orangeColor = S_Util.colorIntToString(getResources().getColor(R.color.Color_Orange));
		tvMessage.setText(Html.fromHtml("그동안 이용해주셔서 감사합니다.<br>" +
				"<font color='" + orangeColor + "'>회원님의 모든 정보가 삭제됩니다.</font><br>" +
				"탈퇴 후 재가입은 10일 후 가능합니다."));
		
		final EditText etMemo = contentsView.findViewById(R.id.etMemo);
		final EditText etPassword = contentsView.findViewById(R.id.etPassword);
		// The password field is cleared each time the dialog is built.
		etPassword.setText("");

		dlg.setTitle("회원 탈퇴");
		dlg.setContentsLayout(contentsView);
		dlg.setPositiveButton("탈퇴", new CustomUIDialog.OnClickListener()
		{
			@Override
			public void onClick(CustomUIDialog dialog)
			{
				// Memo and password are trimmed before use. Because the dialog is dismissed before
				// the check, a mismatch shows a message and the user has to reopen the dialog. A
				// typed " abc " matches a stored "abc", and only then is requestWithdraw called.
				String memo = etMemo.getText().toString().trim();
				
				dialog.dismiss();
				String password = etPassword.getText().toString().trim();
				
				if (!password.equals(CommonData.getUserPw()))
					CommonUtil.showMessage(getLifecycleActivity(), "비밀번호가 일치하지 않습니다.");
				else
					requestWithdraw(password, memo);
			}
		});
		dlg.setNegativeButton("취소", new CustomUIDialog.OnClickListener()
		{
			@Override
			public void onClick(CustomUIDialog dialog)
			{
				dialog.dismiss();
			}
		});

		dlg.show();
	}
	
	/**
	 * Shows a progress dialog, then posts the member number, the three flags and the sound type.
	 * Both callbacks return at once when getLifecycleActivity() is null, because every later step
	 * casts or uses the activity.
	 */
	protected void requestSetPush(final boolean isPush1, final boolean isPush2, final boolean isPush3, final String soundType)
	{
		((MainActivity) getLifecycleActivity()).showProgressDlg("푸시 설정 중...");
		
		HttpManager.setPushInfo(CommonData.getLoginData().getMbNo(), isPush1, isPush2, isPush3, soundType,
				new AsyncHttpResponseHandler()
				{
					@Override
					public void onFailure(Throwable error, String content)
					{
						if (getLifecycleActivity() == null) return;
						((MainActivity) getLifecycleActivity()).hideProgressDlg();
						
						// In dev mode the raw response content is added to the failure text.
						String message = S_Log.isDevMode ? "알림 설정에 실패하였습니다.\n오류 : " + content : "알림 설정에 실패하였습니다.";
						CommonUtil.showMessage(getLifecycleActivity(), message);
					}
					
					@Override
					public void onSuccess(String content)
					{
						if (getLifecycleActivity() == null) return;
						((MainActivity) getLifecycleActivity()).hideProgressDlg();
						
						// The header is passed to parseResult and then read for its code and
						// message when the result is false.
						ResponseHeader header = new ResponseHeader();
						if (MyResponseParser.parseResult(content, header))
						{
							// The local flags and sound type change only here, after the server
							// accepts. A failed request or an error code leaves both the old
							// settings and cbPush as they were.
							CommonData.getLoginData().setPushPlug1(isPush1);
							CommonData.getLoginData().setPushPlug2(isPush2);
							CommonData.getLoginData().setPushPlug3(isPush3);
							CommonData.getLoginData().setSoundType(soundType);
						
							cbPush.setChecked( CommonData.getLoginData().isPushPlug1() ||
									   		   CommonData.getLoginData().isPushPlug2() ||
									   		   CommonData.getLoginData().isPushPlug3() );
						}
						else
						{
							// Code 911 shows the terminating dialog, 912 the restart dialog, and
							// any other code a plain message. In each branch a non-empty server
							// message takes the place of the built-in text. The same three-way
							// handling appears in all three request methods.
							if (header.getCode() == 911)
							{
								// server maintenance: the app closes after confirming
								String message = header.getMessage();
								if (message == null || message.isEmpty())
									message = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
								
								CommonUtil.showTerminatedDialog(getLifecycleActivity(), message);
							}
							else if (header.getCode() == 912)
							{
								String message = header.getMessage();
								if (message == null || message.isEmpty())
									message = "앱을 재시작합니다.";
								
								CommonUtil.showRestartAppDialog(getLifecycleActivity(), message);
							}
							else
							{
								String message = header.getMessage();
								if (message == null || message.isEmpty())
									message = "알림 설정에 실패하였습니다.\n잠시후 다시 시도하십시오.";
									
								CommonUtil.showMessage(getLifecycleActivity(), message);
							}
						}
					}
				});
	}

	/**
	 * Sends the member number, the entered password and the memo. On success it clears the login
	 * flag and the saved MB_NO, ID and PASSWORD, calls unlinkKakaoTalk, then opens the login
	 * screen.
	 */
	protected void requestWithdraw(String strOldPassword, String strMemo)
	{
		((MainActivity) getLifecycleActivity()).showProgressDlg("탈퇴 요청 중...");
		
		HttpManager.memberWithdrawal(CommonData.getLoginData().getMbNo(), strOldPassword, strMemo,
				new AsyncHttpResponseHandler()
				{
					@Override
					public void onFailure(Throwable error, String content)
					{
						if (getLifecycleActivity() == null) return;
						((MainActivity) getLifecycleActivity()).hideProgressDlg();
						
						String message = S_Log.isDevMode ? "탈퇴 요청에 실패하였습니다.\n오류 : " + content : "탈퇴 요청에 실패하였습니다.";
						CommonUtil.showMessage(getLifecycleActivity(), message);
					}
					
					@Override
					public void onSuccess(String content)
					{
						if (getLifecycleActivity() == null) return;
						((MainActivity) getLifecycleActivity()).hideProgressDlg();
						
						ResponseHeader header = new ResponseHeader();
						if (MyResponseParser.parseResult(content, header))
						{
							// The login state and saved credentials are cleared before startLogin
							// is called.
							CommonData.setLoginComplete(false);
							CommonUtil.setRegValue(getLifecycleActivity(), "MB_NO", 0);
							CommonUtil.setRegValue(getLifecycleActivity(), "ID", "");
							CommonUtil.setRegValue(getLifecycleActivity(), "PASSWORD", "");
							
							((MainActivity) getLifecycleActivity()).unlinkKakaoTalk();
							((MainActivity) getLifecycleActivity()).startLogin();
						}
						else
						{
							if (header.getCode() == 911)
							{
								// server maintenance: the app closes after confirming
								String message = header.getMessage();
								if (message == null || message.isEmpty())
									message = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
								
								CommonUtil.showTerminatedDialog(getLifecycleActivity(), message);
							}
							else if (header.getCode() == 912)
							{
								String message = header.getMessage();
								if (message == null || message.isEmpty())
									message = "앱을 재시작합니다.";
								
								CommonUtil.showRestartAppDialog(getLifecycleActivity(), message);
							}
							else
							{
								String message = header.getMessage();
								if (message == null || message.isEmpty())
									message = "탈퇴 요청에 실패하였습니다.\n잠시후 다시 시도하십시오.";
								
								CommonUtil.showMessage(getLifecycleActivity(), message);
							}
						}
					}
				});
	}
	
	/**
	 * Sends the member number and user id. On success it clears the same saved values as
	 * withdrawal and, unlike withdrawal, deactivates an active lock screen. It then calls
	 * logoutKakaoTalk instead of unlinkKakaoTalk before opening the login screen.
	 */
	protected void requestLogout()
	{
		((MainActivity) getLifecycleActivity()).showProgressDlg("로그아웃 중...");
		
		HttpManager.logoutProcess(CommonData.getLoginData().getMbNo(), CommonData.getUserId(),
				new AsyncHttpResponseHandler()
				{
					@Override
					public void onFailure(Throwable error, String content)
					{
						if (getLifecycleActivity() == null) return;
						((MainActivity) getLifecycleActivity()).hideProgressDlg();

						String message = S_Log.isDevMode ? "로그아웃을 실패하였습니다.\n오류 : " + content : "로그아웃을 실패하였습니다.";
						CommonUtil.showMessage(getLifecycleActivity(), message);
					}
					
					@Override
					public void onSuccess(String content)
					{
						if (getLifecycleActivity() == null) return;
						((MainActivity) getLifecycleActivity()).hideProgressDlg();
						
						ResponseHeader header = new ResponseHeader();
						if (MyResponseParser.parseResult(content, header))
						{
							CommonData.setLoginComplete(false);
							CommonUtil.setRegValue(getLifecycleActivity(), "MB_NO", 0);
							CommonUtil.setRegValue(getLifecycleActivity(), "ID", "");
							CommonUtil.setRegValue(getLifecycleActivity(), "PASSWORD", "");

							// deactivate() is called only when isActive() reports true, so an
							// inactive lock screen is left untouched.
							if (LockScreen.getInstance().isActive())
								LockScreen.getInstance().deactivate();
								
							((MainActivity) getLifecycleActivity()).logoutKakaoTalk();
							((MainActivity) getLifecycleActivity()).startLogin();
						}
						else
						{
							if (header.getCode() == 911)
							{
								// server maintenance: the app closes after confirming
								String message = header.getMessage();
								if (message == null || message.isEmpty())
									message = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
								
								CommonUtil.showTerminatedDialog(getLifecycleActivity(), message);
							}
							else if (header.getCode() == 912)
							{
								String message = header.getMessage();
								if (message == null || message.isEmpty())
									message = "앱을 재시작합니다.";
								
								CommonUtil.showRestartAppDialog(getLifecycleActivity(), message);
							}
							else
							{
								// This fallback message is used when the server returns neither
								// 911 nor 912 and gives no message text.
								String message = header.getMessage();
								if (message == null || message.isEmpty())
									message = "로그아웃을 실패하였습니다.\n잠시후 다시 시도하십시오.";

								CommonUtil.showMessage(getLifecycleActivity(), message);
							}
						}
					}
				});
	}
}
