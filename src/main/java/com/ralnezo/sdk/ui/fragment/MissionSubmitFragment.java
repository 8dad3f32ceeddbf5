/*
 * Lets the user attach images and text to an advertisement's mission and submit them. Slot taps go
 * to onItemClick, which removes a filled slot or, once storage permission is granted, opens the
 * gallery picker. onActivityResult scales each picked image and appends it to bitmaps.
 * refreshImages redraws the three image views from that list. onSubmitClick checks the input, then
 * getParts turns each bitmap into a JPEG multipart part for the view model's submit call.
 */
package com.ralnezo.sdk.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.ralnezo.sdk.R;
import com.ralnezo.sdk.databinding.GadFragmentAdMissionBinding;
import com.ralnezo.sdk.util.GadUtils;
import com.ralnezo.sdk.viewmodel.GadMissionViewModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MissionSubmitFragment extends BaseAdFragment {
    public GadFragmentAdMissionBinding binding;
    public GadMissionViewModel viewModel;
    /**
     * Picked images in slot order; its size decides whether a tapped slot removes or adds an
     * image.
     */
    public ArrayList<Bitmap> bitmaps;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.gad_fragment_ad_mission, container, false);
        binding.top.header.setClickable(false);
        return binding.getRoot();
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(GadMissionViewModel.class);

        viewModel.getAdvertisement().observe(getViewLifecycleOwner(), advertisement -> {
            binding.setAdvertisement(advertisement);
            binding.top.header.setBackground(null);
        });

        bitmaps = new ArrayList<>();
        binding.setListener(this::onItemClick);

        binding.close.setOnClickListener(view -> requireActivity().onBackPressed());
        binding.confirm.setOnClickListener(this::onSubmitClick);
    }

    // Removes a picked image, or picks a new one when the slot is empty
    public final void onItemClick(View view, int position) {
        // Removing shifts later images down: with three images, removing position 0 moves the
        // other two into slots 0 and 1.
        if (bitmaps.size() > position) {
            bitmaps.remove(position);
            refreshImages();
            return;
        }

        GadUtils.disableTemporarily(view);

        // Without storage permission the picker is not opened. The rationale case goes to the
        // settings dialog; otherwise the system request is made with code 1002.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDialog();
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);
            }
            return;
        }

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 1001);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is read, which matches the single permission requested in
        // onItemClick.
        if (grantResults.length == 0)
            return;
        // A denial leads to the settings dialog. A grant rechecks and opens the picker directly,
        // so the user need not tap the slot again.
        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            showPermissionDialog();
            return;
        }

        GadUtils.disableTemporarily(null);

        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDialog();
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);
            }
            return;
        }

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 1001);
    }

    /**
     * OK opens this app's system details page so the permission can be granted there by hand.
     */
    public final void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setMessage(R.string.gad_sdk_msg_image_permission);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", requireContext().getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns on cancel, on another request code or on missing data, leaving bitmaps
        // unchanged.
        if (requestCode != 1001 || resultCode != Activity.RESULT_OK || data == null)
            return;

        try {
            Uri imageUri = data.getData();
            if (imageUri == null)
                throw new FileNotFoundException("uri is null");
            InputStream inputStream = requireContext().getContentResolver().openInputStream(imageUri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap == null)
                throw new FileNotFoundException("bitmap is null");

            // Scale so that the longer side is 800 px
            int width;
            int height;
            // A 1600x1200 image gives ratio 1.333 and becomes 800x600; a 600x1200 image gives 0.5
            // and becomes 400x800. Squares and smaller images also end up with 800 on one side.
            float ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            if (ratio > 1) {
                width = 800;
                height = (int) (width / ratio);
            } else {
                height = 800;
                width = (int) (height * ratio);
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

            // Always appended at the end: with one image, tapping the third slot puts the new
            // image in the second.
            bitmaps.add(bitmap);
            refreshImages();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "이미지를 가져올 수 없습니다.", Toast.LENGTH_SHORT).show();
        }
    }

    public final void refreshImages() {
        // All three views are cleared first so a removed image disappears. Index 0 and any index
        // above 2 fall to image0 through default.
        binding.image0.setImageDrawable(null);
        binding.image1.setImageDrawable(null);
        binding.image2.setImageDrawable(null);
        for (int i = 0; i < bitmaps.size(); i++) {
            switch (i) {
                case 1:
                    binding.image1.setImageBitmap(bitmaps.get(i));
                    break;
                case 2:
                    binding.image2.setImageBitmap(bitmaps.get(i));
                    break;
                default:
                    binding.image0.setImageBitmap(bitmaps.get(i));
                    break;
            }
        }
    }

    public final void onSubmitClick(View view) {
        // At least one image and non-empty text are required before anything is sent.
        if (bitmaps.size() == 0) {
            Toast.makeText(requireContext(), R.string.gad_sdk_error_msg_image_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(binding.edit.getText())) {
            Toast.makeText(requireContext(), R.string.gad_sdk_error_msg_input_text, Toast.LENGTH_SHORT).show();
            binding.edit.requestFocus();
            return;
        }
        binding.edit.clearFocus();
        showProgress();
        // Confirm stays disabled until the response arrives, then is re-enabled whatever the
        // outcome.
        binding.confirm.setEnabled(false);
        // getParts runs on the calling thread and writes every file before the request starts.
        viewModel.submitMission(binding.getAdvertisement().getKey(), viewModel.getAccount(), binding.edit.getText(), getParts()).observe(getViewLifecycleOwner(), response -> {
            hideProgress();
            binding.confirm.setEnabled(true);
            // Null means the request failed and a non-zero code shows the server's message. Code 0
            // shows a dialog that cannot be cancelled, and its OK finishes the whole activity.
            if (response == null) {
                Toast.makeText(requireContext(), R.string.gad_sdk_error_msg_ad_complete, Toast.LENGTH_SHORT).show();
                return;
            }
            if (response.getCode() != 0) {
                Toast.makeText(requireContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            new AlertDialog.Builder(requireActivity())
                    .setMessage(R.string.gad_sdk_msg_submit_mission)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> requireActivity().finish())
                    .show();
        });
    }

    private MultipartBody.Part[] getParts() {
        // Has one entry per bitmap. Each bitmap is written as JPEG quality 80 to image0, image1
        // and so on in the private app_capture directory, replacing earlier files, and sent under
        // the form field upload.
        MultipartBody.Part[] parts = new MultipartBody.Part[bitmaps.size()];
        try {
            for (int i = 0; i < bitmaps.size(); i++) {
                File dir = requireContext().getDir("app_capture", Context.MODE_PRIVATE);
                File file = new File(dir, "image" + i);

                if (file.exists())
                    file.delete();
                if (!file.createNewFile()) {
                    Toast.makeText(getContext(), "첨부파일 생성에 실패 했습니다.", Toast.LENGTH_SHORT).show();
                    // The loop stops here, so entries from this index onward stay null.
                    break;
                } else {
                    Bitmap bitmap = bitmaps.get(i);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
                    byte[] byteArray = bytes.toByteArray();

                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    fileOutputStream.write(byteArray);
                    fileOutputStream.flush();
                    fileOutputStream.close();

                    RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
                    parts[i] = MultipartBody.Part.createFormData("upload", file.getName(), body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "이미지를 리사이징하는데 실패 했습니다.", Toast.LENGTH_SHORT).show();
        }
        return parts;
    }
}
