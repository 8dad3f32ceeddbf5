/*
 * Hosts the list of one member's community posts. It reads mbNo and mbName from the launching
 * intent, sets the title, and adds a CommunityFragment for that member unless one is restored from
 * saved state. Opening a post starts the detail screen with request code 1014, and a RESULT_OK
 * reply makes the fragment reload from the first page. The progress-dialog methods keep at most
 * one dialog referenced at a time.
 */
package kr.evlevan.goodcoin.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mellebex.libs.S_Log;
import com.mellebex.libs.view.TransparentProgressDialog;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.FadeAniFragmentActivity;

public class CommunityWriterListActivity extends FadeAniFragmentActivity {

    public static final String TAG = "CommunityWriterListActivity";

    TransparentProgressDialog pDialog;
    Fragment mContent = null;

    int mbNo = 0;
    String mbName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_writer_list);

        ImageButton ibBack = (ImageButton) findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent.
        mbNo = intent.getIntExtra("mbNo", 0);
        mbName = intent.getStringExtra("mbName");
        TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
        tvTitle.setText(mbName + "님의 글");

        // 어떤 경우이든 복구를 할 수 있도록
        if(savedInstanceState!=null)
            mContent = getSupportFragmentManager().getFragment(savedInstanceState, "CommunityContent");

        // A new fragment is added only when none was restored, so recreating the activity does not
        // stack a second list on the restored one.
        if(mContent==null)
            setContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        S_Log.d(TAG, "onResume");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved under the same key that onCreate reads back.
        if(mContent!=null)
            getSupportFragmentManager().putFragment(savedInstanceState, "CommunityContent", mContent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1014 matches the request code used by startCommunityDetail.
        if (requestCode == 1014 && resultCode == RESULT_OK) {
            if (mContent != null && mContent instanceof CommunityFragment)
                ((CommunityFragment) mContent).requestThread(true);
        }
    }

    public void setContent() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        mContent = CommunityFragment.newInstance(true, mbNo);
        ft.add(R.id.content_frame, mContent, CommunityFragment.class.getSimpleName());

        ft.commit();
    }

    public void startCommunityDetail(int cmtyNo) {
        Intent intent = new Intent(getApplicationContext(), CommunityDetailActivity.class);
        intent.putExtra("cmtyNo", cmtyNo);
        intent.putExtra("isWriterMore", false);
        startActivityForResult(intent, 1014);
    }

    /**
     * Any current dialog is dismissed first, so repeated calls never leave an earlier dialog on
     * screen.
     */
    public void showProgressDlg(String msg) {
        hideProgressDlg();

        pDialog = new TransparentProgressDialog(this, msg);
        pDialog.hide();
        pDialog.show();
    }

    public void reshowProgressDlg() {
        if(pDialog!=null) {
            pDialog.hide();
            pDialog.show();
        }
    }

    public void hideProgressDlg() {
        if(isShowingProgressDlg())
            pDialog.dismiss();
        // Cleared even when the dialog was not showing, so reshowProgressDlg does nothing until
        // showProgressDlg runs again.
        pDialog = null;
    }

    public boolean isShowingProgressDlg() {
        return (pDialog!=null && pDialog.isShowing());
    }
}
