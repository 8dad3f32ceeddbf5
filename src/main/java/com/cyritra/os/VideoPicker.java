/*
 * Starts a gallery pick or a camera recording of a video from the Qt activity and reports the
 * outcome to native code through onVideoPicked. Both entry points first check a runtime
 * permission; if it is missing they request it and return. The listener registered in the static
 * block routes the permission result back, so the same entry point runs again once it is granted.
 * takeVideo keeps its arguments in the temp fields for that retry, and the duration and thumbnail
 * helpers work on a file path directly.
 */
package com.cyritra.os;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import org.qtproject.qt5.android.QtNative;

public class VideoPicker {

    static final String TAG                   = "VideoPicker";
    /**
     * Request codes for startActivityForResult; onActivityResult compares against them to tell a
     * gallery pick from a recording.
     */
    static final int REQUEST_PICK_VIDEO       = 3001;
    static final int REQUEST_TAKE_VIDEO       = 3002;

    /**
     * Permission request codes; onRequestPermissionsResult uses them to decide which entry point
     * to run again.
     */
    static final int PERMISSION_REQUEST_READ_VIDEO  = 1003;
    static final int PERMISSION_REQUEST_TAKE_VIDEO  = 1004;


    // take video 데이터 임시 저장
    private static String tempVideoFilePath = "";
    /**
     * 0.0 and 0 mean no limit, matching the > 0 checks in takeVideo.
     */
    private static double tempSizeLimitMB = 0.0;
    private static int tempDurationLimit = 0;

    static {
        // Registered in a static initializer, so the listener is attached when the class is first
        // loaded; both callbacks only forward to the private handlers below.
        OsNative.addListener(new OsNative.Listener() {

            @Override
            public void onActivityStateChanged(String state) {
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                VideoPicker.onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                VideoPicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
    }

    // 갤러리에서 가져오기
    public static void pickVideo()
    {
        final Activity activity = QtNative.activity();

        // permission denied
        ArrayList<String> permissionArray = new ArrayList<String>();
        // Before Android 13 (TIRAMISU) the broad storage read permission covers videos; from 13 on
        // READ_MEDIA_VIDEO is needed, and only the one matching the running version is checked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {

            if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionArray.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

        }
        else {

            if (activity.checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                permissionArray.add(Manifest.permission.READ_MEDIA_VIDEO);
            }

        }


        // With a permission missing, the picker is not started here; the grant comes back through
        // onRequestPermissionsResult, which calls pickVideo again.
        if (!permissionArray.isEmpty()) {

            String[] permissionStrArray = new String[permissionArray.size()];
            permissionStrArray = permissionArray.toArray(permissionStrArray);

            activity.requestPermissions(permissionStrArray, PERMISSION_REQUEST_READ_VIDEO);
            return;
        }

        // permission ok
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        activity.startActivityForResult(intent, REQUEST_PICK_VIDEO);
    }

    public static void takeVideo(String videoFilePath, double sizeLimitMB, int durationLimit)
    {
        final Activity activity = QtNative.activity();

        // init
        tempVideoFilePath = "";
        tempSizeLimitMB = 0.0;
        tempDurationLimit = 0;

        // permission denied
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            // Saved only on this denied path so onRequestPermissionsResult can repeat takeVideo
            // with the same arguments; an empty path blocks that retry.
            tempVideoFilePath = videoFilePath;
            tempSizeLimitMB = sizeLimitMB;
            tempDurationLimit = durationLimit;

            activity.requestPermissions(new String[] { Manifest.permission.CAMERA }, PERMISSION_REQUEST_TAKE_VIDEO);
            return;
        }


        // The recording target is the caller's file path, passed to the camera as EXTRA_OUTPUT
        // below.
        Uri videoUri = Utils.uriFromFilePath(activity, videoFilePath);

        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (sizeLimitMB > 0.0) {
            // Example: 1.5 MB gives 1.5 × 1048576 = 1572864 bytes; the cast drops any fraction of
            // a byte.
            takeVideoIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, (long)(sizeLimitMB * 1024L * 1024L)); // MB -> Bytes
        }
        if (durationLimit > 0) {
            // EXTRA_DURATION_LIMIT is in seconds.
            takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, durationLimit);
        }
        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);

        // start new activity
        activity.startActivityForResult(takeVideoIntent, REQUEST_TAKE_VIDEO);
    }

    public static String getPathFromAlbumVideoUri(Uri videoUri)
    {
        // The same DATA-column lookup as for a picked image.
        return ImagePicker.getPathFromAlbumImageUri(videoUri);
    }

    /**
     * Reads the duration metadata in milliseconds and truncates it to whole seconds, e.g. 61999 ms
     * gives 61.
     */
    public static int getVideoDurationSec(String videoFilePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoFilePath);
        String timeString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        long durationMs = Long.parseLong(timeString);
        long durationSec = durationMs / 1000;

        Log.d(TAG, "getVideoDurationSec : " + String.valueOf(durationSec));
        return (int) durationSec;
    }

    /**
     * Returns thumbnailFilePath on success, and "" when the video file does not exist or the
     * bitmap cannot be saved.
     */
    public static String getVideoThumbnailImage(String videoFilePath, String thumbnailFilePath) {

        File file = new File(videoFilePath);
        if (!file.exists()) {
            return "";
        }

        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoFilePath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        if (Utils.saveBitmapToFile(thumbnailFilePath, bitmap)) {
            bitmap.recycle();
            return thumbnailFilePath;
        }

        return "";
    }

    // activity result from activity
    private static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == REQUEST_PICK_VIDEO) {
            Log.d(TAG, "onActivityResult, REQUEST_PICK_VIDEO");

            // On a cancel the path stays "" and native code is still called, with success false.
            boolean success = (resultCode == Activity.RESULT_OK);
            String targetFilePath = "";

            if (resultCode == Activity.RESULT_OK) {

                Uri videoUri = data.getData();
                // The picked content URI is turned into a file path by the image picker's lookup.
                targetFilePath = getPathFromAlbumVideoUri(videoUri);
            }

            // cpp callback
            onVideoPicked(true, success, targetFilePath);
        }
        else if (requestCode == REQUEST_TAKE_VIDEO) {
            Log.d(TAG, "onActivityResult, REQUEST_TAKE_VIDEO");

            boolean success = (resultCode == Activity.RESULT_OK);
            String targetFilePath = "";

            // The path is always "" here; the native side already passed the output path to
            // takeVideo.
            onVideoPicked(false, success, targetFilePath);
        }

    }

    private static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // A denial or an empty result ends here, and native code gets no onVideoPicked for that
        // request.
        if ((grantResults.length == 0) || (grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            return;
        }

        // ask again for read perms
        if (requestCode == PERMISSION_REQUEST_READ_VIDEO) {

            // The same version choice as in pickVideo, so only the permission actually requested
            // counts.
            String checkPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_VIDEO;
            if (permissions[0].compareTo(checkPermission) == 0) {
                pickVideo();
            }
        }
        // retry taking video after camera permission
        else if (requestCode == PERMISSION_REQUEST_TAKE_VIDEO) {

            if (permissions[0].compareTo(Manifest.permission.CAMERA) == 0) {
                // An empty path means no takeVideo call is waiting on this grant, so nothing is
                // started.
                if ( !tempVideoFilePath.isEmpty()) {
                    takeVideo(tempVideoFilePath, tempSizeLimitMB, tempDurationLimit);
                }
            }
        }
    }

    // cpp callback
    private native static void onVideoPicked(boolean album, boolean success, String targetFilePath);
}
