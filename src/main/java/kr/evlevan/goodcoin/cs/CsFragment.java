/*
 * Customer-service tab that binds two version labels and seven buttons from its layout and sends
 * every button press through one click handler to an action on MainActivity. On each resume it
 * compares the installed version name with the server-reported version to enable or dim the update
 * button. Every click casts the host activity to MainActivity, and onResume relies on onCreateView
 * having bound the views first.
 */
package kr.evlevan.goodcoin.cs;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import kr.evlevan.goodcoin.MainActivity;
import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.CustomUIDialog;
import kr.evlevan.goodcoin.common.TabItemFragment;
import kr.evlevan.goodcoin.data.CommonData;

public class CsFragment extends TabItemFragment implements View.OnClickListener {
    public static String TabTitle = "고객센터";

    TextView tvCurVersion;
    TextView tvNewVersion;

    Button btUpdate;
    Button btNotice;
    Button btGuide;
    Button btAsk;
    Button btPartner;
    Button btTerm;
    Button btPrivacy;

    public CsFragment() {
        super();

        // The layout resource, tag, title and typefaces are handed to the base class at
        // construction, and onCreateView later reads layoutId back from it.
        init(R.layout.fragment_cs, "CsFragment", TabTitle, MainActivity.mTypeface, MainActivity.mTypeBoldface);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        if (layoutId > 0) {

            tvCurVersion  = (TextView) v.findViewById(R.id.tvCurVersion);
            tvNewVersion  = (TextView) v.findViewById(R.id.tvNewVersion);

            btUpdate = (Button) v.findViewById(R.id.btUpdate);
            btNotice = (Button) v.findViewById(R.id.btNotice);
            btGuide = (Button) v.findViewById(R.id.btGuide);
            btAsk = (Button) v.findViewById(R.id.btAsk);
            btPartner = (Button) v.findViewById(R.id.btPartner);
            btTerm = (Button) v.findViewById(R.id.btTerm);
            btPrivacy = (Button) v.findViewById(R.id.btPrivacy);

            // All seven buttons share this fragment as listener, so onClick tells them apart by
            // view id.
            btUpdate.setOnClickListener(this);
            btNotice.setOnClickListener(this);
            btGuide.setOnClickListener(this);
            btAsk.setOnClickListener(this);
            btPartner.setOnClickListener(this);
            btTerm.setOnClickListener(this);
            btPrivacy.setOnClickListener(this);
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // 버전비교
        String curVerStr = CommonUtil.getVersionName(getLifecycleActivity());
        // The installed version name must parse as a decimal number, e.g. "1.05" becomes 1.05, and
        // the comparison is numeric, so a name of "1.5" counts as newer than "1.10".
        double cur = Double.valueOf(curVerStr);
        double newVersion = CommonData.getInitialInfoData().getVersion();

        tvCurVersion.setText(curVerStr);
        // The latest version is shown to two decimals, e.g. 1.1 displays as "1.10", while the
        // current version is shown as the raw name string.
        tvNewVersion.setText(String.format("%.2f", newVersion));

        // Only a strictly greater server version enables the button; equal values such as 1.05 and
        // 1.05 leave it at half opacity and disabled.
        if (newVersion > cur) {
            btUpdate.setAlpha(1f);
            btUpdate.setEnabled(true);
        } else {
            btUpdate.setAlpha(0.5f);
            btUpdate.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btUpdate:
                ((MainActivity)getLifecycleActivity()).goToMarket();
                break;
            case R.id.btNotice:
                ((MainActivity)getLifecycleActivity()).startNotice();
                break;
            case R.id.btGuide:
                ((MainActivity)getLifecycleActivity()).startGuide();
                break;
            case R.id.btAsk:
                ((MainActivity)getLifecycleActivity()).startInquire();
                break;
            case R.id.btPartner:
                ((MainActivity)getLifecycleActivity()).showEmail();
                break;
            case R.id.btTerm:
                ((MainActivity)getLifecycleActivity()).startTerm();
                break;
            case R.id.btPrivacy:
                ((MainActivity)getLifecycleActivity()).startPrivacy();
                break;
        }
    }

    /**
     * Shows both versions in a one-button dialog; here newVersion is concatenated unformatted, so
     * 1.1 appears as "1.1".
     */
    private void showVersionDialog() {
        String curVerStr = CommonUtil.getVersionName(getLifecycleActivity());
        double cur = Double.valueOf(curVerStr);
        double newVersion = CommonData.getInitialInfoData().getVersion();

        CustomUIDialog dlg = new CustomUIDialog(getLifecycleActivity());
        dlg.setTitle("버전 정보");
        dlg.setMessage("최신버전 " + newVersion + "\n\n현재버전 " + curVerStr, Gravity.CENTER_HORIZONTAL);
        dlg.setPositiveButton("확인", new CustomUIDialog.OnClickListener() {
            @Override
            public void onClick(CustomUIDialog dialog) {
                dialog.dismiss();
            }
        });
        dlg.show();
    }
}
