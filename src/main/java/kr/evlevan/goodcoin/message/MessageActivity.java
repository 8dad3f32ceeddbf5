/*
 * Runs a tabbed messaging screen. Three buttons choose the received, sent or write fragment, and
 * two detail tabs reuse one detail fragment. switchContent swaps each fragment into
 * R.id.content_frame and tracks the visible one in mContent. Parameters reach the fragments
 * through static fields (MessageWriteFragment.nickname, MessageDetailFragment.isReceived and no),
 * which are written before the switch. On creation the activity also fetches the member's message
 * settings into two fields; the settings dialog shows those values, and only a successful save
 * replaces them.
 */
package kr.evlevan.goodcoin.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.view.TransparentProgressDialog;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.WebViewActivity;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.CustomUIDialog;
import kr.evlevan.goodcoin.common.FadeAniFragmentActivity;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.MessageSetupData;
import kr.evlevan.goodcoin.data.ResponseHeader;

public class MessageActivity extends FadeAniFragmentActivity {

    public static final String TAG = "MessageActivity";

	/**
	 * Tab ids accepted by setTab. The first three match the buttons, and the two detail tabs
	 * highlight the received or sent button instead.
	 */
	public static final int TAB_RECEIVED = 0;
	public static final int TAB_SENDED = 1;
	public static final int TAB_WRITE = 2;
	public static final int TAB_RECEIVED_DETAIL = 3;
	public static final int TAB_SENDED_DETAIL = 4;

    /**
     * Fragment now attached in the content frame; it is null until the first switchContent and is
     * saved under the "MessageContent" key.
     */
    Fragment mContent = null;

	Button btReceived;
	Button btSended;
	Button btWrite;

    TransparentProgressDialog pDialog;

	/**
	 * Current message settings as last confirmed by the server; before the fetch answers they are
	 * an empty nickname list and receiving enabled.
	 */
	String blockNicknames = "";
	boolean isRecevieMessage = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        ImageButton ibBack = (ImageButton)findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				onBackPressed();
            }
        });
        ImageButton ibSetupMessage = (ImageButton)findViewById(R.id.ibSetupMessage);
        ibSetupMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetMessageDialog();
            }
        });

		btReceived = (Button)findViewById(R.id.btReceived);;
		btReceived.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTab(TAB_RECEIVED);
			}
		});
		btSended = (Button)findViewById(R.id.btSended);;
		btSended.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTab(TAB_SENDED);
			}
		});
		btWrite = (Button)findViewById(R.id.btWrite);;
		btWrite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTab(TAB_WRITE);
			}
		});

        // Restoring mContent lets switchContent detach the restored fragment, or skip work when
        // the same tab is chosen again.
        if (savedInstanceState != null) {
			FragmentManager fm = getSupportFragmentManager();
			mContent = fm.getFragment(savedInstanceState, "MessageContent");
		}

		// A non-empty "nickname" extra opens the write tab, with the static field set before the
		// switch; otherwise the received list opens.
		String nickname = getIntent().getStringExtra("nickname");
		if (nickname != null && !nickname.isEmpty()) {
			MessageWriteFragment.nickname = nickname;
			setTab(TAB_WRITE);
		}
		else {
			setTab(TAB_RECEIVED);
		}

		// 쪽지 설정 정보 가져오기
		requestGetMesssageSetup();
    }

    @Override
    protected void onResume() {
        super.onResume();

        S_Log.d(TAG, "onResume");

    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        if (mContent != null) {
			FragmentManager fm = getSupportFragmentManager();
			fm.putFragment(outState, "MessageContent", mContent);
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only the write fragment is handed activity results from here.
        if (mContent != null && mContent instanceof MessageWriteFragment) {
            ((MessageWriteFragment) mContent).onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Looks up the target by its simple class name used as tag. If it is already current, nothing
     * happens; otherwise the current fragment is detached and the target is reattached, or created
     * with its no-arg constructor and added. Example: received, then write, then received adds the
     * received fragment, detaches it and adds the write fragment, then detaches that and
     * reattaches the same received instance.
     */
    public void switchContent(Class fragmentClass) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		String fragmentTag = fragmentClass.getSimpleName();
		Fragment fragment = fm.findFragmentByTag(fragmentTag);

		// Because of this return, choosing a detail tab while the detail fragment is already
		// showing only changes its static fields; the fragment is not reattached.
		if (fragment != null && fragment == mContent)
			return;

		if (mContent != null) {
			ft.detach(mContent);
		}

		if (fragment == null) {
			fragment = fm.findFragmentByTag(fragmentTag);
		}
		// No fragment with this tag exists yet, so one is built by reflection and added under the
		// tag.
		if (fragment == null) {
			fragment = null;
			try {
				fragment = (Fragment) fragmentClass.newInstance();
			} catch (Exception e) {
			}
			if (fragment != null) {
				ft.add(R.id.content_frame, fragment, fragmentTag);
			}
		} else {
			ft.attach(fragment);
		}

		// If instantiation failed, nothing is committed, so the queued detach is dropped and
		// mContent keeps the previous fragment.
		if (fragment != null) {
			mContent = fragment;
			ft.commit();
		}
	}

	public void setTab(int tab) {
		setTab(tab, 0);
	}

	/**
	 * Clears all three button states and then selects one. An unknown tab value leaves no button
	 * selected and the content unchanged. The no argument is used only by the detail tabs.
	 */
	public void setTab(int tab, int no) {
		btReceived.setSelected(false);
		btSended.setSelected(false);
		btWrite.setSelected(false);

		switch ( tab ) {
			case TAB_RECEIVED:
				btReceived.setSelected(true);
				switchContent(MessageReceivedFragment.class);
				break;

			case TAB_SENDED:
				btSended.setSelected(true);
				switchContent(MessageSendedFragment.class);
				break;

			case TAB_WRITE:
				btWrite.setSelected(true);
				switchContent(MessageWriteFragment.class);
				break;

			// Writes the direction and message number into MessageDetailFragment's static fields
			// before switching; its onResume reads them.
			case TAB_RECEIVED_DETAIL:
				btReceived.setSelected(true);
				MessageDetailFragment.isReceived = true;
				MessageDetailFragment.no = no;
				switchContent(MessageDetailFragment.class);
				break;

			case TAB_SENDED_DETAIL:
				btSended.setSelected(true);
				MessageDetailFragment.isReceived = false;
				MessageDetailFragment.no = no;
				switchContent(MessageDetailFragment.class);
				break;
		}
	}

	/**
	 * Opens WebViewActivity, passing the page address as "request_url" and the heading as "title".
	 */
	public void startWebviewActivity(String url, String title) {
		Intent i = new Intent(getApplicationContext(), WebViewActivity.class);
		i.putExtra("title", title);
		i.putExtra("request_url", url);
		startActivity(i);
	}

    /**
     * Fills the dialog from the current fields. On confirm it reads the inputs, dismisses and
     * sends them; the fields themselves change only after the server accepts.
     */
    protected void showSetMessageDialog() {
        final CustomUIDialog dlg = new CustomUIDialog(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_dialog_set_message, null);
        final CheckBox cbReceiveMessage = (CheckBox)layout.findViewById(R.id.cbReceiveMessage);
		final EditText etNickNames = (EditText)layout.findViewById(R.id.etNickNames);

        cbReceiveMessage.setChecked(isRecevieMessage);
		etNickNames.setText(blockNicknames);

        dlg.setTitle("쪽지 설정");
        dlg.setContentsLayout(layout);

        dlg.setPositiveButton("설정", new CustomUIDialog.OnClickListener() {
            @Override
            public void onClick(CustomUIDialog dialog) {
				final boolean isReceive = cbReceiveMessage.isChecked();
				final String nicknames = etNickNames.getText().toString();
                dialog.dismiss();

				requestSetMesssageSetup(isReceive, nicknames);
            }
        });

        dlg.setNegativeButton("취소", new CustomUIDialog.OnClickListener() {
            @Override
            public void onClick(CustomUIDialog dialog) {
                dialog.dismiss();
            }
        });
        dlg.show();
    }

	/**
	 * Shows the progress dialog and posts the settings for the logged-in member. On success,
	 * parseResult decides whether the local fields take the new values. Otherwise code 911 opens
	 * the terminate dialog, 912 opens the restart dialog, and any other code shows a message,
	 * using fixed text when the server message is null or empty.
	 */
	public void requestSetMesssageSetup(final boolean isReceive, final String nicknames) {
		showProgressDlg("");

		HttpManager.setMesssageSetup(CommonData.getLoginData().getMbNo(), isReceive, nicknames,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						hideProgressDlg();

						// In dev mode the response content is appended to the failure text.
						String msg = S_Log.isDevMode ? "쪽지 설정에 실패하였습니다.\n오류 : " + content : "쪽지 설정에 실패하였습니다.";
						CommonUtil.showMessage(MessageActivity.this, msg);
					}

					@Override
					public void onSuccess(String content) {
						hideProgressDlg();

						ResponseHeader responseHeader = new ResponseHeader();
						// Updating the fields only here keeps the dialog's next defaults matching
						// what the server stored.
						if (MyResponseParser.parseResult(content, responseHeader)) {
							isRecevieMessage = isReceive;
							blockNicknames = nicknames;
						}
						else {
							// 점검 or 버젼에러
							if (responseHeader.getCode() == 911) {
								String msg = responseHeader.getMessage();
								if (msg == null || msg.isEmpty())
									msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
								CommonUtil.showTerminatedDialog(MessageActivity.this, msg);
							}
							else if (responseHeader.getCode() == 912) {
								String msg = responseHeader.getMessage();
								if (msg == null || msg.isEmpty())
									msg = "앱을 재시작합니다.";
								CommonUtil.showRestartAppDialog(MessageActivity.this, msg);
							}
							else {
								String msg = responseHeader.getMessage();
								if (msg == null || msg.isEmpty())
									msg = "쪽지 설정에 실패하였습니다.\n잠시후 다시 시도하십시오.";
								CommonUtil.showMessage(MessageActivity.this, msg);
							}
						}
					}
				});
	}

	/**
	 * Runs without the progress dialog; the same 911/912/other handling applies when parsing
	 * fails.
	 */
	public void requestGetMesssageSetup() {
		HttpManager.getMesssageSetup(CommonData.getLoginData().getMbNo(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {

						String msg = S_Log.isDevMode ? "쪽지 설정 정보를 가져오는데 실패하였습니다.\n오류 : " + content : "쪽지 설정 정보를 가져오는데 실패하였습니다.";
						CommonUtil.showMessage(MessageActivity.this, msg);
					}

					@Override
					public void onSuccess(String content) {

						ResponseHeader responseHeader = new ResponseHeader();
						MessageSetupData messageSetupData = new MessageSetupData();

						// The parser fills both the header and the settings object, which then
						// overwrite the two fields.
						if (MyResponseParser.parseMessageSetupData(content, responseHeader, messageSetupData)) {
							isRecevieMessage = messageSetupData.isReceive();
							blockNicknames = messageSetupData.getNicknames();
						}
						else {

							// 점검 or 버젼에러
							if (responseHeader.getCode() == 911) {
								String msg = responseHeader.getMessage();
								if (msg == null || msg.isEmpty())
									msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
								CommonUtil.showTerminatedDialog(MessageActivity.this, msg);
							}
							else if (responseHeader.getCode() == 912) {
								String msg = responseHeader.getMessage();
								if (msg == null || msg.isEmpty())
									msg = "앱을 재시작합니다.";
								CommonUtil.showRestartAppDialog(MessageActivity.this, msg);
							}
							else {
								String msg = responseHeader.getMessage();
								if (msg == null || msg.isEmpty())
									msg = "쪽지 설정 정보를 가져오는데 실패하였습니다.\n잠시후 다시 시도하십시오.";
								CommonUtil.showMessage(MessageActivity.this, msg);
							}
						}
					}
				});
	}

    /**
     * Dismisses any earlier dialog first, so pDialog refers to at most one dialog.
     */
    public void showProgressDlg(String msg) {
        hideProgressDlg();

        pDialog = new TransparentProgressDialog(this, msg);
        pDialog.hide();
        pDialog.show();
    }

    /**
     * Shows the current dialog again if one exists; it does nothing when none was created.
     */
    public void reshowProgressDlg() {
        if(pDialog != null) {
            pDialog.hide();
            pDialog.show();
        }
    }

    /**
     * Dismisses only a showing dialog but always clears the reference, so isShowingProgressDlg
     * returns false afterwards.
     */
    public void hideProgressDlg() {
        if (isShowingProgressDlg())
            pDialog.dismiss();

        pDialog = null;
    }

    public boolean isShowingProgressDlg() {
        if (pDialog != null && pDialog.isShowing() == true)
            return true;

        return false;
    }
}
