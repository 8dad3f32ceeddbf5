package kr.evlevan.goodcoin.community;

import static host.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import kr.evlevan.goodcoin.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** A member's profile, and accusing and blocking another member from it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    StandIn standIn;
    int me, other;

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        Robolectric.buildActivity(com.cyritra.os.DefaultActivity.class).setup();
        standIn = new StandIn(5);
        other = standIn.join("member02", "상대");
        me = standIn.join("member01", "본인");
        standIn.ok("member_modify.php", "mb_no", String.valueOf(other), "input_item", "introduce", "input_value", "상대의 소개");
        standIn.ok("member_modify.php", "mb_no", String.valueOf(me), "input_item", "introduce", "input_value", "본인의 소개");
        standIn.logIn("member01");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    ProfileActivity profile(int mbNo, String nickname) throws Exception {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent().putExtra("mbNo", mbNo)).setup().get();
        until(() -> ((TextView) profile.findViewById(R.id.tvLevelNick)).getText().toString().endsWith(nickname));
        return profile;
    }

    void menu(ProfileActivity profile, int item) {
        profile.findViewById(R.id.ibReport).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    int answer(String api) throws Exception {
        return new JSONObject(new JSONObject(new JSONObject(standIn.call(api, "mb_no", String.valueOf(me), "your_no", String.valueOf(other)))
                .getString("result")).getString("header")).getInt("code");
    }

    @Test
    public void anotherMemberIsAccusedWithAReasonAndAMemo() throws Exception {
        ProfileActivity own = profile(me, "본인");
        assertEquals(View.GONE, own.findViewById(R.id.ibReport).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.llModify).getVisibility());

        ProfileActivity profile = profile(other, "상대");
        assertEquals("Lv.1  상대", ((TextView) profile.findViewById(R.id.tvLevelNick)).getText().toString());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.llMessage).getVisibility());
        menu(profile, R.id.itAccuse);
        ShadowDialog.getLatestDialog().findViewById(R.id.btSelect2).performClick();
        Dialog memo = ShadowDialog.getLatestDialog();
        EditText message = (EditText) memo.findViewById(R.id.etMessage);
        assertEquals("the memo starts empty", "", message.getText().toString());
        message.setText(" ");
        memo.findViewById(R.id.dialog_frame_ok_button).performClick();
        assertTrue("an empty memo is not sent", memo.isShowing());
        message.setText("욕설을 합니다");
        memo.findViewById(R.id.dialog_frame_ok_button).performClick();
        until(profile::isFinishing);
        assertEquals("신고하였습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("already accused", 409, answer("user_accuse.php"));
    }

    @Test
    public void anotherMemberIsBlocked() throws Exception {
        ProfileActivity profile = profile(other, "상대");
        menu(profile, R.id.itBlock);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertFalse(profile.isFinishing());
        confirm.findViewById(R.id.dialog_frame_ok_button).performClick();
        until(profile::isFinishing);
        assertEquals("차단하였습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("already blocked", 409, answer("user_block.php"));
    }
}
