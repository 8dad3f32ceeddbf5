/*
 * Offers two sign-up kinds, normal and sponsor, and each launches its own join activity for a
 * result under request code 1006 or 1007. When either one returns RESULT_OK, this screen passes
 * RESULT_OK on to its own caller and closes.
 */
package kr.evlevan.goodcoin.intro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.FadeAniActivity;

public class JoinSelectActivity extends FadeAniActivity {

	Button btNormal;
	Button btSponsor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_select);
		
		ImageButton ibBack = (ImageButton)findViewById(R.id.ibBack);
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}});
		
		btNormal = (Button)findViewById(R.id.btNormal);
		btSponsor = (Button)findViewById(R.id.btSponsor);
		btNormal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startJoinMemberNormal();
			}});
		btSponsor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startJoinMemberSponsor();
			}});
	}

	public void startJoinMemberNormal()
	{
		Intent intent = new Intent(this, JoinMemberNormalActivity.class);
		startActivityForResult(intent, 1006);
	}	
	public void startJoinMemberSponsor()
	{
		Intent intent = new Intent(this, JoinMemberSponsorActivity.class);
		startActivityForResult(intent, 1007);
	}	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or other result leaves this screen open so the user can choose again.
		if ((requestCode == 1006 || requestCode == 1007) && resultCode == RESULT_OK)
		{
			// The result is set before onBackPressed so the caller receives RESULT_OK when this
			// screen closes.
			setResult(RESULT_OK);
			onBackPressed();
		}
	}
}
