/*
 * Hosts a two-tab screen where buttons swap a recommender list fragment and a sponsor list
 * fragment inside one content frame. onCreate wires the back, tip and tab buttons, restores the
 * last shown fragment from saved state, then opens the recommender tab. setTab marks one button
 * selected and calls switchContent, which detaches the current fragment and then attaches or
 * creates the target, found by its simple class name as tag. Public helpers let other code put
 * counts on the tab labels, open a web page, or show and hide one shared progress dialog.
 */
package kr.evlevan.goodcoin.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mellebex.libs.S_Log;
import com.mellebex.libs.view.TransparentProgressDialog;

import java.text.NumberFormat;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.WebViewActivity;
import kr.evlevan.goodcoin.common.CustomUIDialog;
import kr.evlevan.goodcoin.common.FadeAniFragmentActivity;

public class RcmndrSpnsrListActivity extends FadeAniFragmentActivity {

	public final static String TAG = "RcmndrSpnsrListActivity";

	public final static int TAB_RECOMMENDER = 0;
	public final static int TAB_SPONSOR = 1;

	/**
	 * Fragment currently attached in content_frame; it is saved under "RcmndrSpnsrContent" so that
	 * after recreation switchContent can still detach it.
	 */
	Fragment mContent = null;

	Button btTip;
	Button btRecommender;
	Button btSponsor;

	TransparentProgressDialog pDialog;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_rcmndr_spnsr);

		((ImageButton) findViewById(R.id.ibBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btTip = (Button) findViewById(R.id.btTip);
		btTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTipDialog();
			}
		});

		btRecommender = (Button) findViewById(R.id.btRecommender);
		btRecommender.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTab(TAB_RECOMMENDER);
			}
		});

		btSponsor = (Button) findViewById(R.id.btSponsor);
		btSponsor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTab(TAB_SPONSOR);
			}
		});

		// Restoring mContent before setTab lets switchContent see a restored recommender fragment
		// as current and return early rather than attach it again.
		if (savedInstanceState != null)
			mContent = getSupportFragmentManager().getFragment(savedInstanceState, "RcmndrSpnsrContent");

		setTab(TAB_RECOMMENDER);
	}

	@Override
	protected void onResume() {
		super.onResume();

		S_Log.d(TAG, "onResume");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (mContent != null)
			getSupportFragmentManager().putFragment(outState, "RcmndrSpnsrContent", mContent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	public void switchContent(Class cls) {

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction(); // fragmentManager를 통해 프래그먼트 작업(삭제,추가,변경 등)들을 영속화 시키기 위한 트랜젝션을 얻는다.

		String tag = cls.getSimpleName();

		Fragment fragment = manager.findFragmentByTag(tag);

		// Returning here when the target is already current avoids a pointless detach and
		// re-attach of the same fragment.
		if(fragment != null && fragment == mContent) return;

		if(mContent != null)
			transaction.detach(mContent);

		if (fragment == null)
			fragment = manager.findFragmentByTag(tag);

		// New fragments are built through their no-argument constructor; if that throws, fragment
		// stays null, no commit happens, and the detach queued above is never applied.
		if (fragment == null)
		{
			try
			{
				fragment = (Fragment) cls.newInstance();
			}
			catch (Exception e)
			{
				fragment = null;
			}

			if(fragment != null)
				transaction.add(R.id.content_frame, fragment, tag);
		}
		else
		{
			// A detached fragment keeps its tag in the manager, so re-attaching reuses the
			// instance and its state instead of creating another.
			transaction.attach(fragment);
		}

		if(fragment != null)
		{
			mContent = fragment;
			transaction.commit();
		}

	}


	public void setTab(int nIdx)
	{
		setTab(nIdx, 0);
	}

	/**
	 * nIdx is not read here; an nTab other than the two constants clears both selections and
	 * leaves the shown content unchanged.
	 */
	public void setTab(int nTab, int nIdx)
	{
		btRecommender.setSelected(false);
		btSponsor.setSelected(false);

		switch(nTab)
		{
			case TAB_RECOMMENDER:
				btRecommender.setSelected(true);
				switchContent(RecommenderListFragment.class);
				break;

			case TAB_SPONSOR:
				btSponsor.setSelected(true);
				switchContent(SponsorListFragment.class);
				break;
		}
	}

	public void setRecommenderCount(int nCount)
	{
		// The count uses the default locale's grouping, so 1234 becomes "1,234" in an English
		// locale.
		btRecommender.setText("추천인 현황 ("+ NumberFormat.getNumberInstance().format(nCount)+"명)");
	}

	public void setSponsorCount(int nCount)
	{
		btSponsor.setText("스폰서 현황 ("+ NumberFormat.getNumberInstance().format(nCount)+"명)");
	}

	protected void showTipDialog()
	{
		CustomUIDialog customUIDialog = new CustomUIDialog(RcmndrSpnsrListActivity.this);
		customUIDialog.setTitle("추천인 받는 TIP");
		customUIDialog.setMessage("- 친구에게 문자, 카톡을 통해 홍보해 보세요.\n- 카페, 블로그, 지식인, SNS등을 이용하여 착한동전을 홍보해 보세요.");
		customUIDialog.setPositiveButton("확인", new CustomUIDialog.OnClickListener() {
			@Override
			public void onClick(CustomUIDialog dialog) {
				dialog.dismiss();
			}
		});
		customUIDialog.show();
	}

	public void startWebviewActivity(String url, String title)
	{
		Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("request_url", url);
		startActivity(intent);
	}

	public void showProgressDlg(String title)
	{
		// Dismissing any earlier dialog first keeps pDialog pointing at the single dialog on
		// screen.
		hideProgressDlg();

		pDialog = new TransparentProgressDialog(RcmndrSpnsrListActivity.this, title);
		pDialog.hide();
		pDialog.show();
	}

	public void reshowProgressDlg()
	{
		if(pDialog != null)
		{
			pDialog.hide();
			pDialog.show();
		}
	}

	public void hideProgressDlg()
	{
		if (isShowingProgressDlg())
			pDialog.dismiss();
		// pDialog is cleared even when it was not showing, so a later reshowProgressDlg does
		// nothing until showProgressDlg runs again.
		pDialog = null;
	}

	public boolean isShowingProgressDlg()
	{
		return pDialog != null && pDialog.isShowing();
	}


}
