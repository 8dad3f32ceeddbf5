/*
 * Lets a user recover an account ID from a nickname and email, or request a password reset from an
 * ID and email. A radio group picks the mode and swaps which input rows and descriptions are
 * visible. The Find button dispatches on the checked radio button. Each request method validates
 * the trimmed fields, shows a progress dialog and sends the request through HttpManager. In the
 * asynchronous callback it hides the dialog before reporting the parsed outcome. Both request
 * paths share the email field and the single pDialog reference.
 */
package kr.evlevan.goodcoin.intro;

import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.S_Util;
import com.mellebex.libs.StringFilter;
import com.mellebex.libs.view.TransparentProgressDialog;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.CustomUIDialog;
import kr.evlevan.goodcoin.common.FadeAniActivity;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.FindIdData;
import kr.evlevan.goodcoin.data.ResponseHeader;

public class FindIdPwActivity extends FadeAniActivity {
	LinearLayout llId;
	LinearLayout llNickName;
	EditText etID;
	EditText etNickName;
	EditText etEmail;
	RadioGroup rgSelect;
	Button btFind;
	TextView tvDescription1;
	TextView tvDescription2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_id_pw);
		
		ImageButton ibBack = (ImageButton)findViewById(R.id.ibBack);
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}});

		llId = (LinearLayout)findViewById(R.id.llId);
		llNickName = (LinearLayout)findViewById(R.id.llNickName);
		etID = (EditText)findViewById(R.id.etID);
		etNickName = (EditText)findViewById(R.id.etNickName);
		etEmail = (EditText)findViewById(R.id.etEmail);
		rgSelect = (RadioGroup)findViewById(R.id.rgSelect);
		btFind = (Button)findViewById(R.id.btFind);
		tvDescription1 = (TextView)findViewById(R.id.tvDescription1);
		tvDescription2 = (TextView)findViewById(R.id.tvDescription2);
		
		// Sets the same visibility as the rbId branch below, so the screen opens on the
		// nickname-plus-email form.
		llId.setVisibility(View.GONE);
		llNickName.setVisibility(View.VISIBLE);
		tvDescription1.setVisibility(View.VISIBLE);
		tvDescription2.setVisibility(View.GONE);
		
		rgSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than rbId switches to the password layout: the ID row
				// replaces the nickname row and the second description replaces the first.
				if (checkedId == R.id.rbId)
				{
					llId.setVisibility(View.GONE);
					llNickName.setVisibility(View.VISIBLE);
					tvDescription1.setVisibility(View.VISIBLE);
					tvDescription2.setVisibility(View.GONE);
				}
				else
				{
					llId.setVisibility(View.VISIBLE);
					llNickName.setVisibility(View.GONE);
					tvDescription1.setVisibility(View.GONE);
					tvDescription2.setVisibility(View.VISIBLE);
				}
			}});
		
		// setFilters replaces any filters the layout declared, so each field keeps only the one
		// StringFilter filter set here.
		InputFilter[] filtersId = new InputFilter[1];
		filtersId[0] = new StringFilter(this).allowAlphanumeric;
		etID.setFilters(filtersId);
		
		InputFilter[] filtersNickName = new InputFilter[1];
		filtersNickName[0] = new StringFilter(this).allowAlphanumericHangul;
		etNickName.setFilters(filtersNickName);
		
		btFind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getCheckedRadioButtonId returns -1 when nothing is checked, which falls into the
				// else branch and runs the password request.
				int checkedId = rgSelect.getCheckedRadioButtonId();
				if (checkedId == R.id.rbId)
					requestFindId();
				else
					requestFindPw();
			}});
	}
	
	/**
	 * Checks nickname presence, then email presence, then email format, and the first failing
	 * check shows its message and returns without sending anything. On a parsed success the
	 * returned userId is shown in bold, in the orange color resource converted to a string for the
	 * font tag. On a failed parse the header code picks which dialog appears.
	 */
	public void requestFindId()
	{
		String nickName = etNickName.getText().toString().trim();
		String email = etEmail.getText().toString().trim();
		
		if (nickName.isEmpty())
		{
			CommonUtil.showMessage(FindIdPwActivity.this, "닉네임을 입력하세요.");
			return;
		}		
		if (email.isEmpty())
		{
			CommonUtil.showMessage(FindIdPwActivity.this, "이메일주소를 입력하세요.");
			return;
		}
		if (S_Util.isValidEmail(email) == false)
		{
			CommonUtil.showMessage(FindIdPwActivity.this, "이메일주소의 형식이 잘못되었습니다.");
			return;
		}
		
		// Shown before the call and hidden first thing in both callbacks, so every outcome clears
		// it before another dialog appears.
		showProgressDlg("아이디 확인 중...");

		HttpManager.findId(nickName, email, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String response)
			{
				hideProgressDlg();
				// The raw response text is appended only when S_Log.isDevMode is set; otherwise
				// the user sees just the failure line.
				String msg = S_Log.isDevMode?"아이디 찾기에 실패하였습니다.\n오류 : "+response:"아이디 찾기에 실패하였습니다.";
				CommonUtil.showMessage(FindIdPwActivity.this, msg);
			}
			@Override
			public void onSuccess(String response)
			{
				hideProgressDlg();
				FindIdData modelData = new FindIdData();
				ResponseHeader header = new ResponseHeader();
				// parseFindIdData fills header and modelData in place, so both are created empty
				// just above and header is still read below when it returns false.
				if (MyResponseParser.parseFindIdData(response, header, modelData))	// success
				{
					CustomUIDialog dlg = new CustomUIDialog(FindIdPwActivity.this);
					dlg.setTitle("알림");
					dlg.setMessage(Html.fromHtml("고객님의 아이디는 <b><font color='" 
							+ S_Util.colorIntToString(getResources().getColor(R.color.Color_Orange))
							+ "'>"+modelData.userId+"</font></b> 입니다."));
					dlg.setPositiveButton("확인", new CustomUIDialog.OnClickListener() {										
						@Override
						public void onClick(CustomUIDialog dlg) {
							dlg.dismiss();									
						}
					});		
					dlg.show();
				}
				else // fail
				{
					// Codes 911 and 912 get their own dialogs, each with a fixed fallback text
					// when the server message is null or empty. Any other code shows the server
					// message after the failure line.
					if (header.getCode() == 911)	// 서버 점검
					{
						String msg = header.getMessage();
						if (msg == null || msg.isEmpty())
							msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
						CommonUtil.showTerminatedDialog(FindIdPwActivity.this, msg);
					}
					else if (header.getCode() == 912)	// 앱 재시작
					{
						String msg = header.getMessage();
						if (msg == null || msg.isEmpty())
							msg = "앱을 재시작합니다.";
						CommonUtil.showRestartAppDialog(FindIdPwActivity.this, msg);
					}
					else
					{
						String msg = header.getMessage();
						CommonUtil.showMessage(FindIdPwActivity.this, "아이디 찾기에 실패하였습니다.\n"
								+ msg);
					}
				}
			}
		});		
	}

	/**
	 * Same validation order and callback shape as requestFindId, but it uses the ID field and
	 * parseResult, which fills only the header. A success just confirms that a temporary password
	 * was sent to the registered email.
	 */
	public void requestFindPw()
	{
		String id = etID.getText().toString().trim();
		String email = etEmail.getText().toString().trim();
		
		if (id.isEmpty())
		{
			CommonUtil.showMessage(FindIdPwActivity.this, "아이디를 입력하세요.");
			return;
		}		
		if (email.isEmpty())
		{
			CommonUtil.showMessage(FindIdPwActivity.this, "이메일주소를 입력하세요.");
			return;
		}
		if (S_Util.isValidEmail(email) == false)
		{
			CommonUtil.showMessage(FindIdPwActivity.this, "이메일주소의 형식이 잘못되었습니다.");
			return;
		}
		
		showProgressDlg("비밀번호 확인 중...");

		HttpManager.findPw(id, email, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String response)
			{
				hideProgressDlg();
				String msg = S_Log.isDevMode?"비밀번호 찾기에 실패하였습니다.\n오류 : "+response:"비밀번호 찾기에 실패하였습니다.";
				CommonUtil.showMessage(FindIdPwActivity.this, msg);
			}
			@Override
			public void onSuccess(String response)
			{
				hideProgressDlg();
				ResponseHeader header = new ResponseHeader();				
				if (MyResponseParser.parseResult(response, header))	// success
				{
					CustomUIDialog dlg = new CustomUIDialog(FindIdPwActivity.this);
					dlg.setTitle("알림");
					dlg.setMessage("등록한 이메일로 임시패스워드가 발송되었습니다.");					
					dlg.setPositiveButton("확인", new CustomUIDialog.OnClickListener() {										
						@Override
						public void onClick(CustomUIDialog dlg) {
							dlg.dismiss();									
						}
					});		
					dlg.show();
				}
				else // fail
				{
					if (header.getCode() == 911)	// 서버 점검
					{
						String msg = header.getMessage();
						if (msg == null || msg.isEmpty())
							msg = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
						CommonUtil.showTerminatedDialog(FindIdPwActivity.this, msg);
					}
					else if (header.getCode() == 912)	// 앱 재시작
					{
						String msg = header.getMessage();
						if (msg == null || msg.isEmpty())
							msg = "앱을 재시작합니다.";
						CommonUtil.showRestartAppDialog(FindIdPwActivity.this, msg);
					}
					else
					{
						String msg = header.getMessage();
						CommonUtil.showMessage(FindIdPwActivity.this, "비밀번호 찾기에 실패하였습니다.\n"
								+ msg);
					}
				}
			}
		});		
	}
	
	/**
	 * The one progress dialog shared by both requests; it is null whenever none is held.
	 */
	TransparentProgressDialog pDialog;
	public void showProgressDlg(String msg)
	{
		// Drops any previous dialog first, so repeated calls never leave an older one on screen
		// without a reference.
		hideProgressDlg();
		pDialog = new TransparentProgressDialog(FindIdPwActivity.this, msg);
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
		// dismiss runs only when the dialog is showing, but the reference is cleared in every
		// case, so isShowingProgressDlg and reshowProgressDlg then see no dialog.
		if (isShowingProgressDlg())
			pDialog.dismiss();
		pDialog = null;
	}
	public boolean isShowingProgressDlg()
	{
		return (pDialog != null && pDialog.isShowing());
	}
}
