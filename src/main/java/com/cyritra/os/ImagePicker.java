/*
 * Drives the system gallery picker, the camera capture activity and a crop activity from the Qt
 * activity, and reports outcomes to native callbacks. A static initializer registers an OsNative
 * listener when the class is first initialized, so results the activity forwards from then on
 * reach this class. pickImage first requests the read permission it lacks; on a grant the
 * permission callback calls pickImage again with the remembered multi-select flag.
 * onActivityResult sorts results by request code into onImagePicked, onImagesPicked or
 * onImageCropped, and resolves gallery URIs to file paths through the MediaStore DATA column.
 */
package com.cyritra.os;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.qtproject.qt5.android.QtNative;

public class ImagePicker {
    static final String TAG = "ImagePicker";
    /**
     * Kept between pickImage and its result or permission retry; it picks which native callback
     * reports a single pick or a cancellation.
     */
    private static boolean mIsMultiSelect = false;
    /**
     * Path the camera-permission callback passes to takePhoto; while empty, no retry happens, and
     * takePhoto resets it to empty.
     */
    private static String tempPhotoImageFilePath = "";

    static {
        // The lifecycle hook is left empty, so this class reacts only to activity and permission
        // results.
        OsNative.addListener(new OsNative.Listener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                ImagePicker.onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                                   final int[] grantResults) {
                ImagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

            @Override
            public void onActivityStateChanged(String state) {

            }
        });
    }

    public static void pickImage(boolean isMultiSelect) {
        mIsMultiSelect = isMultiSelect;
        final Activity activity = QtNative.activity();
        ArrayList<String> permissionList = new ArrayList<String>();
        // From API 33 (TIRAMISU) reading images needs READ_MEDIA_IMAGES; below that
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        } else {
            if (activity.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_MEDIA_IMAGES);
            }
        }

        // A missing permission is requested and the pick stops here; on a grant the retry finds
        // the list empty and opens the picker, while a denial reports nothing to native code.
        if (!permissionList.isEmpty()) {
            final int permsRequestCode = OsNative.REQUEST_PERMISSION_IMAGE_STORAGE;
            final String[] perms = permissionList.toArray(new String[permissionList.size()]);
            activity.requestPermissions(perms, permsRequestCode);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
        // With several images chosen the result arrives as ClipData; a single choice can arrive as
        // plain data even in this mode.
        if (mIsMultiSelect) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, OsNative.REQUEST_PICK_IMAGE);
    }

    /**
     * The camera writes the image to the URI built from path; the result reports only success with
     * an empty path, so the caller must keep the path it passed.
     */
    public static void takePhoto(String path) {
        final Activity activity = QtNative.activity();

        tempPhotoImageFilePath = "";

        Uri imageUri = Utils.uriFromFilePath(activity, path);

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(takePictureIntent, OsNative.REQUEST_TAKE_PHOTO);
    }

    public static void cropImage(String srcPath, String dstPath, int aspectX, int aspectY) {
        final Activity activity = QtNative.activity();

        Uri srcUri = Utils.uriFromFilePath(activity, srcPath);
        Uri dstUri = Utils.uriFromFilePath(activity, dstPath);

        // This crop action is not a public platform API, so queryIntentActivities checks for a
        // handler; with none, onImageCropped(false) is reported at once.
        final Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(srcUri, "image/*");

        List<ResolveInfo> list =
                activity.getPackageManager().queryIntentActivities(cropIntent, 0);
        if (list.size() == 0) {
            onImageCropped(false);
            return;
        } else {
            // From API 24 (N), the first matching app is granted read and write access to both
            // URIs so it can read the source and write the destination.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                activity.grantUriPermission(list.get(0).activityInfo.packageName, srcUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                activity.grantUriPermission(list.get(0).activityInfo.packageName, dstUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        // Aspect extras are sent only when both values are positive, for example 1 and 1 for a
        // square; otherwise the ratio is left to the crop app.
        if (aspectX > 0 && aspectY > 0) {
            cropIntent.putExtra("aspectX", aspectX);
            cropIntent.putExtra("aspectY", aspectY);
        }
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, dstUri);

        activity.startActivityForResult(cropIntent, OsNative.REQUEST_CROP_IMAGE);
    }

    public static String getPathFromAlbumImageUri(Uri uri) {
        final Activity activity = QtNative.activity();
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
        // Returns the DATA column of the first row, or "" when the query gives no cursor, row or
        // column.
        if (cursor != null) {
            try {
                int index = cursor.getColumnIndex(proj[0]);
                if (!cursor.moveToFirst() || index < 0)
                    return "";
                return cursor.getString(index);
            } finally {
                // Runs on both return paths inside the try, so the cursor is closed whether or not
                // a row was found.
                cursor.close();
            }
        }
        return "";
    }

    /**
     * Undoes an EXIF rotation: 90, 180 or 270 degrees turn the decoded bitmap by that angle, save
     * it to newImagePath and return that path. Normal or flipped orientations, missing EXIF data,
     * a failed save or any exception return imagePath unchanged. Example: ORIENTATION_ROTATE_90
     * gives postRotate(90), and the rotated copy is saved.
     */
    public static String getNonRotatedImage(final String imagePath, String newImagePath) {
        int rotatedDegree = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(imagePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotatedDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotatedDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotatedDegree = 270;
                    break;
            }

            if (rotatedDegree != 0) {
                Bitmap bImage = Utils.decodeBitmapFile(imagePath, false);
                Matrix matrix = new Matrix();
                matrix.postRotate(rotatedDegree);
                Bitmap bRotateImage = Bitmap.createBitmap(bImage, 0, 0, bImage.getWidth(),
                        bImage.getHeight(), matrix, true);
                // The source bitmap is released once the rotated copy exists, freeing its pixels
                // before the save.
                bImage.recycle();

                if (Utils.saveBitmapToFile(newImagePath, bRotateImage)) {
                    bRotateImage.recycle();
                    return newImagePath;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imagePath;
    }

    private static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == OsNative.REQUEST_PICK_IMAGE) {
            Log.d(TAG, "onActivityResult, REQUEST_PICK_IMAGE");
            if (resultCode == Activity.RESULT_OK && data != null) {
                final ClipData clipData = data.getClipData();
                // Each URI is resolved separately and empty paths are dropped, so the array can be
                // shorter than the number of picked items.
                if (clipData != null) { // multiple file picked
                    ClipData.Item item;
                    int count = clipData.getItemCount();

                    ArrayList<String> result = new ArrayList<String>();
                    for (int i = 0; i < count; ++i) {
                        item = clipData.getItemAt(i);
                        String path = getPathFromAlbumImageUri(item.getUri());
                        if (path != null && !path.isEmpty())
                            result.add(path);
                    }
                    onImagesPicked(true, result.toArray(new String[0]));
                } else if (data.getData() != null) { // single file picked
                    String path = getPathFromAlbumImageUri(data.getData());
                    if (mIsMultiSelect)
                        onImagesPicked(true, new String[] { path });
                    else
                        onImagePicked(true, true, path);
                }
            } else {
                // A cancel or missing data reports onImagesPicked(false) with an empty array in
                // multi-select mode, otherwise onImagePicked with picked false and an empty path.
                if (mIsMultiSelect)
                    onImagesPicked(false, new String[] {});
                else
                    onImagePicked(true, false, "");
            }
        } else if (requestCode == OsNative.REQUEST_TAKE_PHOTO) {
            Log.d(TAG, "onActivityResult, REQUEST_TAKE_PHOTO");
            // Reports only whether the camera returned RESULT_OK, with false as the first argument
            // and an empty path.
            onImagePicked(false, resultCode == Activity.RESULT_OK, "");
        } else if (requestCode == OsNative.REQUEST_CROP_IMAGE) {
            Log.d(TAG, "onActivityResult, REQUEST_CROP_IMAGE");
            onImageCropped(resultCode == Activity.RESULT_OK);
        }
    }

    private static void onRequestPermissionsResult(final int requestCode,
                                                   final String[] permissions,
                                                   final int[] grantResults) {
        // check if permission granted
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (requestCode == OsNative.REQUEST_PERMISSION_IMAGE_STORAGE) {
            String permission =
                    (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU)
                    ? Manifest.permission.READ_EXTERNAL_STORAGE
                    : Manifest.permission.READ_MEDIA_IMAGES;
            // compareTo returning 0 means the strings are equal; the pick is retried only if the
            // granted permission is the one this API level needs.
            if (permissions[0].compareTo(permission) == 0) {
                pickImage(mIsMultiSelect);
            }
        } else if (requestCode == OsNative.REQUEST_PERMISSION_IMAGE_CAMERA) {
            if (permissions[0].compareTo(Manifest.permission.CAMERA) == 0
                    && !tempPhotoImageFilePath.isEmpty()) {
                takePhoto(tempPhotoImageFilePath);
            }
        }
    }


    private static native void onImagePicked(boolean isTaken, boolean picked, String path);
    private static native void onImagesPicked(boolean picked, String[] paths);
    private static native void onImageCropped(boolean cropped);
}
