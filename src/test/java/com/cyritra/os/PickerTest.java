package com.cyritra.os;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qtproject.qt5.android.QtNative;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** The image and video pickers, from the Qt side's call to the native callback with the result. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    /** The device's media store: each content URI's DATA column is "/sdcard/DCIM/" + its last segment. */
    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[] {"/sdcard/DCIM/" + uri.getLastPathSegment()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A cloud album: its items have no file on the device, so their DATA column is null. */
    public static class CloudProvider extends MediaProvider {
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[] {null});
            return cursor;
        }
    }

    private DefaultActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        host.Device.setUp();
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        activity = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    /** The next activity started for a result, past the permission requests. */
    private Intent nextStarted() {
        Intent intent;
        do {
            intent = shadow.getNextStartedActivityForResult().intent;
        } while ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    private List<String> callsAfter(int before) {
        List<String> calls = QtNative.calls();
        return calls.subList(before, calls.size());
    }

    @Test
    public void pickImageAsksPermissionThenReportsThePickedPath() {
        ImagePicker.pickImage(false);
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadow.getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        activity.onRequestPermissionsResult(OsNative.REQUEST_PERMISSION_IMAGE_STORAGE,
                new String[] {Manifest.permission.READ_MEDIA_IMAGES}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        int before = QtNative.calls().size();
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/a.jpg")));
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("[ImagePicker.onImagePicked(true, true, \"/sdcard/DCIM/a.jpg\"), ImagePicker.onImagePicked(true, false, \"\")]",
                callsAfter(before).toString());
    }

    @Test
    public void multiSelectReportsEveryPath() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ImagePicker.pickImage(true);
        Intent pick = nextStarted();
        assertEquals(true, pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent result = new Intent();
        result.setClipData(android.content.ClipData.newRawUri("", Uri.parse("content://media/external/images/media/1.jpg")));
        result.getClipData().addItem(new android.content.ClipData.Item(Uri.parse("content://media/external/images/media/2.jpg")));

        int before = QtNative.calls().size();
        shadow.receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals("[ImagePicker.onImagesPicked(true, [\"/sdcard/DCIM/1.jpg\", \"/sdcard/DCIM/2.jpg\"])]", callsAfter(before).toString());
    }

    @Test
    public void multiSelectLeavesOutAPickWithoutAFile() {
        Robolectric.buildContentProvider(CloudProvider.class).create("cloud");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ImagePicker.pickImage(true);
        Intent pick = nextStarted();
        Intent result = new Intent();
        result.setClipData(android.content.ClipData.newRawUri("", Uri.parse("content://cloud/photos/9")));
        result.getClipData().addItem(new android.content.ClipData.Item(Uri.parse("content://media/external/images/media/1.jpg")));

        int before = QtNative.calls().size();
        shadow.receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals("[ImagePicker.onImagesPicked(true, [\"/sdcard/DCIM/1.jpg\"])]", callsAfter(before).toString());
    }

    @Test
    public void cropWithoutACropperFailsAtOnce() {
        int before = QtNative.calls().size();
        ImagePicker.cropImage(activity.getCacheDir() + "/a.jpg", activity.getCacheDir() + "/b.jpg", 1, 1);
        assertEquals("[ImagePicker.onImageCropped(false)]", callsAfter(before).toString());
    }

    @Test
    public void videoIsPickedAndTakenAfterTheCameraPermission() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        VideoPicker.pickVideo();
        Intent pick = nextStarted();
        int before = QtNative.calls().size();
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/v.mp4")));

        String target = activity.getCacheDir() + "/v.mp4";
        VideoPicker.takeVideo(target, 10, 30);
        assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(VideoPicker.PERMISSION_REQUEST_TAKE_VIDEO, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent take = nextStarted();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, take.getAction());
        assertEquals(10L * 1024 * 1024, take.getLongExtra(MediaStore.EXTRA_SIZE_LIMIT, 0));
        assertEquals(30, take.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        shadow.receiveResult(take, Activity.RESULT_OK, null);

        assertEquals("[VideoPicker.onVideoPicked(true, true, \"/sdcard/DCIM/v.mp4\"), VideoPicker.onVideoPicked(false, true, \"\")]",
                callsAfter(before).toString());
    }
}
