package kr.evlevan.goodcoin.cs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import kr.evlevan.goodcoin.MainActivity;
import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.WebViewActivity;
import kr.evlevan.goodcoin.data.CommonData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The support tab, hosted by MainActivity as the launcher starts it: its buttons open the inquiry screen and the service's pages. */
@RunWith(RobolectricTestRunner.class)
public class CsTabTest {
    @Test
    public void theButtonsOpenTheInquiryAndThePagesThroughMainActivity() {
        host.Device.setUp();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        main.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new CsFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) { }
        main.findViewById(R.id.btAsk).performClick();
        assertEquals(InquireActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        String mbNo = "mb_no=" + CommonData.getLoginData().getMbNo();
        String[][] pages = {
                {String.valueOf(R.id.btNotice), "공지사항", "http://app.example/api/notice_list.php?" + mbNo},
                {String.valueOf(R.id.btGuide), "이용가이드", "http://app.example/api/guide_list.php?" + mbNo},
                {String.valueOf(R.id.btTerm), "서비스 이용약관", "http://service.example/_goodcoin/api/terms.html"},
                {String.valueOf(R.id.btPrivacy), "개인정보 취급방침", "http://service.example/_goodcoin/api/privacy.html"}};
        for (String[] page : pages) {
            main.findViewById(Integer.parseInt(page[0])).performClick();
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            ViewGroup shown = (ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(page[1], ((TextView) shown.getChildAt(0)).getText().toString());
            assertEquals(page[2], shadowOf((WebView) shown.getChildAt(1)).getLastLoadedUrl());
        }
    }
}
