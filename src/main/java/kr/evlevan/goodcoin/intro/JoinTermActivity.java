/*
 * Shows the terms of use and the privacy policy in two WebViews loaded from the server. The user
 * may continue only when the agree button is checked in both radio groups. Continuing opens the
 * sign-up type selection under request code 1005. A RESULT_OK from it is forwarded to this
 * screen's caller and this screen closes, while any other result keeps it open.
 */
package kr.evlevan.goodcoin.intro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.FadeAniActivity;

public class JoinTermActivity extends FadeAniActivity {

	WebView wvTerm;
	WebView wvPrivacy;
	RadioGroup rgTerm;
	RadioGroup rgPrivacy;
	Button btNext;
	Button btCancel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_term);
		ImageButton ibBack = (ImageButton)findViewById(R.id.ibBack);
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}});
		
		wvTerm = (WebView)findViewById(R.id.wvTerm);
		wvPrivacy = (WebView)findViewById(R.id.wvPrivacy);
		wvTerm.loadUrl("http://app-server.example/_goodcoin/api/terms.html");
		wvPrivacy.loadUrl("http://app-server.example/_goodcoin/api/privacy.html");
		
		rgTerm = (RadioGroup)findViewById(R.id.rgTerm);
		rgPrivacy = (RadioGroup)findViewById(R.id.rgPrivacy);
		btNext = (Button)findViewById(R.id.btNext);
		btCancel = (Button)findViewById(R.id.btCancel);
		
		btNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveNext();
			}});
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}});
	}

	public void moveNext()
	{
		int checkedTermId = rgTerm.getCheckedRadioButtonId();
		int checkedPrivacyId = rgPrivacy.getCheckedRadioButtonId();
		// Both groups must hold their agree buttons. A group with nothing checked returns -1, and
		// any other choice also fails the test and shows the message instead.
		if (checkedTermId == R.id.rbTermAgree && checkedPrivacyId == R.id.rbPrivacyAgree)
		{
			startJoinSelect();
		}
		else
		{
			CommonUtil.showMessage(this, "이용약관과 개인정보 취급방침에 모두 동의하셔야 합니다.");
		}
	}
	
	public void startJoinSelect()
	{
		Intent intent = new Intent(this, JoinSelectActivity.class);
		startActivityForResult(intent, 1005);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request 1005 closes this screen, passing RESULT_OK on to the
		// caller.
		if (requestCode == 1005 && resultCode == RESULT_OK)
		{
			setResult(RESULT_OK);
			onBackPressed();
		}
	}
}
