package kr.evlevan.goodcoin.community;

import static host.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Writing a post with a photo and editing it from its detail, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityPostingTest {
    static final byte[] PHOTO = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 1, 2, 3, 4, (byte) 0xff, (byte) 0xd9};
    StandIn standIn;
    int me;

    @Before
    public void setUp() throws Exception {
        host.Device.setUp();
        Robolectric.buildActivity(com.cyritra.os.DefaultActivity.class).setup();
        standIn = new StandIn(5, 60);
        me = standIn.join("poster01", "글쓴이");
        standIn.logIn("poster01");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void aNewPostWithAPhotoIsSavedOnceItHasASubject() throws Exception {
        // The device's photo cropper.
        ComponentName cropper = new ComponentName("com.android.camera", "com.android.camera.CropActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cropper);
        IntentFilter crop = new IntentFilter("com.android.camera.action.CROP");
        crop.addCategory(Intent.CATEGORY_DEFAULT);
        crop.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cropper, crop);

        CommunityWriteActivity write = Robolectric.buildActivity(CommunityWriteActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(write);
        until(() -> write.findViewById(R.id.llImage3).getVisibility() == android.view.View.VISIBLE, new Object() {
            @Override
            public String toString() {
                return "open slots " + write.communityMbTermData.getOpenCnt() + ", toast " + ShadowToast.getTextOfLatestToast();
            }
        });

        write.findViewById(R.id.btImage1).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.btCamera).performClick();
        Intent camera = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Files.write(new File(CommonUtil.getTempFilePath(write, "temp.jpg")).toPath(), PHOTO);
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        Intent cropping = shadow.getNextStartedActivity();
        assertEquals(cropper, cropping.getComponent());
        assertEquals(700, cropping.getIntExtra("outputX", 0));
        File[] cropped = new File(CommonUtil.getTempDirectory(write)).listFiles((dir, name) -> name.startsWith("temp_crop"));
        Files.write(cropped[0].toPath(), PHOTO);
        shadow.receiveResult(cropping, Activity.RESULT_OK, null);
        until(() -> !write.imageName1.isEmpty());

        ((EditText) write.findViewById(R.id.etComment)).setText("사진을 올립니다");
        write.findViewById(R.id.btWrite).performClick();
        assertEquals("제목을 입력해주세요.", ShadowToast.getTextOfLatestToast());
        assertFalse(write.isFinishing());
        ((EditText) write.findViewById(R.id.etSubject)).setText("첫 사진");
        ((Spinner) write.findViewById(R.id.spCategory)).setSelection(2);
        write.findViewById(R.id.btWrite).performClick();
        until(write::isFinishing);

        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("CT04", shadow.getResultIntent().getStringExtra("category"));
        JSONObject post = standIn.ok("community_view.php", "mb_no", String.valueOf(me), "cmty_no",
                String.valueOf(shadow.getResultIntent().getIntExtra("cmtyNo", 0)));
        assertEquals("첫 사진", post.getString("subject"));
        assertEquals("CT04", post.getString("category"));
        assertEquals(write.imageName1, post.getString("images"));
    }

    @Test
    public void anOwnPostIsEditedFromItsDetail() throws Exception {
        int post = standIn.write(me, "CT05", "토론 주제");
        CommunityDetailActivity detail = Robolectric.buildActivity(CommunityDetailActivity.class, new Intent().putExtra("cmtyNo", post)).setup().get();
        until(() -> "토론 주제".equals(((TextView) detail.findViewById(R.id.tvSubject)).getText().toString()));
        detail.findViewById(R.id.btEdit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();

        CommunityWriteActivity write = Robolectric.buildActivity(CommunityWriteActivity.class, edit.intent).setup().get();
        EditText subject = (EditText) write.findViewById(R.id.etSubject);
        assertEquals("토론 주제", subject.getText().toString());
        assertEquals("토론방", ((Spinner) write.findViewById(R.id.spCategory)).getSelectedItem());
        subject.setText("고친 주제");
        write.findViewById(R.id.btWrite).performClick();
        until(write::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
        assertEquals("고친 주제", standIn.ok("community_view.php", "mb_no", String.valueOf(me), "cmty_no", String.valueOf(post)).getString("subject"));

        shadowOf(detail).receiveResult(edit.intent, Activity.RESULT_OK, null);
        until(() -> "고친 주제".equals(((TextView) detail.findViewById(R.id.tvSubject)).getText().toString()));
    }

    @Test
    public void aLockedImageSlotOpensForTheFeeTheServerNames() throws Exception {
        CommunityWriteActivity write = Robolectric.buildActivity(CommunityWriteActivity.class).setup().get();
        until(() -> write.findViewById(R.id.btActiveImage4).getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.GONE, write.findViewById(R.id.llImage5).getVisibility());
        int cash = kr.evlevan.goodcoin.data.CommonData.getLoginData().getCurrentCash();

        write.findViewById(R.id.btActiveImage4).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_frame_ok_button).performClick();
        until(() -> write.findViewById(R.id.llImage5).getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.GONE, write.findViewById(R.id.btActiveImage4).getVisibility());
        assertEquals(cash - 60, kr.evlevan.goodcoin.data.CommonData.getLoginData().getCurrentCash());
        assertEquals(cash - 60, standIn.ok("home_info.php", "mb_no", String.valueOf(me)).getInt("current_cash"));
    }
}
