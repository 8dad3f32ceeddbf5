/*
 * Builds the help and inquiry screen. A spinner holds two fixed help entries, followed by entries
 * built from the view model's join list. Choosing a fixed entry only shows its stored text.
 * Choosing a join entry opens a text box and a submit button, and an image can be attached through
 * the gallery picker. onActivityResult scales the picked image into the shared image field.
 * submitInquiry writes it as a JPEG file and sends it with the entry's advertisement key and the
 * typed message. selectedQuestion and image are shared by all of these steps and are reset on
 * every new selection.
 */
package com.ralnezo.sdk.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ralnezo.sdk.R;
import com.ralnezo.sdk.databinding.GadFragmentInquiryBinding;
import com.ralnezo.sdk.model.Join;
import com.ralnezo.sdk.util.GadUtils;
import com.ralnezo.sdk.viewmodel.GadInquiryViewModel;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class InquiryFragment extends Fragment {
    public GadFragmentInquiryBinding binding;
    public GadInquiryViewModel viewModel;
    /**
     * Set only by the spinner listener; both the upload and the submit steps need its join to be
     * non-null.
     */
    public JoinItem selectedQuestion;
    /**
     * Holds the scaled picked image, or null; it is cleared on every new selection so an image
     * never moves to another entry.
     */
    public Bitmap image;
    /**
     * Starts with two fixed entries whose join is null; entries built from the join list are
     * appended after them.
     */
    public ArrayList<JoinItem> questions;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.gad_fragment_inquiry, container, false);
        return binding.getRoot();
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the view model lives as long as this screen.
        viewModel = new ViewModelProvider(this).get(GadInquiryViewModel.class);

        binding.toolbar.setNavigationIcon(R.drawable.gad_sdk_ic_baseline_close);
        binding.toolbar.setNavigationOnClickListener(view -> requireActivity().onBackPressed());
        binding.toolbar.setTitle(R.string.gad_sdk_inquiry);
        binding.toolbar.setTitleTextColor(Color.WHITE);

        questions = new ArrayList<>();
        questions.add(new JoinItem(getString(R.string.gad_sdk_help_question_already_reward), getString(R.string.gad_sdk_help_answer_already_reward)));
        questions.add(new JoinItem(getString(R.string.gad_sdk_help_question_already_joined), getString(R.string.gad_sdk_help_answer_already_joined)));
        // Set here so the fixed entries show before the join list arrives, and set again once join
        // entries are appended.
        binding.spinnerQuestion.setItems(questions);
        binding.spinnerQuestion.setTextColor(getResources().getColor(R.color.gad_sdk_lightBlack));

        viewModel.getJoinList().observe(getViewLifecycleOwner(), response -> {
            // A null response counts as a failed fetch, and a non-zero code carries a server
            // message that is shown as is; in both cases no join entries are added.
            if (response == null) {
                Toast.makeText(requireContext(), R.string.gad_sdk_error_msg_get_joins, Toast.LENGTH_SHORT).show();
                return;
            }
            if (response.getCode() != 0) {
                Toast.makeText(requireContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            // Appends to the same list, so positions 0 and 1 stay the fixed entries.
            for (Join join : response.getItems())
                questions.add(new JoinItem(join));
            binding.spinnerQuestion.setItems(questions);
            // The listener is attached only after a successful join list, so selections made
            // before that do not change selectedQuestion.
            binding.spinnerQuestion.setOnItemSelectedListener((MaterialSpinner.OnItemSelectedListener<JoinItem>) (view, position, id, item) -> {
                selectedQuestion = item;
                image = null;
                binding.upload.setText(R.string.gad_sdk_help_msg_upload);
                // Join entries get an empty, focused text box and the submit button; fixed entries
                // hide both and show their stored text.
                if (selectedQuestion.join != null) {
                    binding.description.setVisibility(View.GONE);
                    binding.edit.setText("");
                    binding.edit.setVisibility(View.VISIBLE);
                    binding.edit.requestFocus();
                    binding.inquire.setVisibility(View.VISIBLE);
                } else {
                    binding.description.setText(selectedQuestion.subtitle);
                    binding.description.setVisibility(View.VISIBLE);
                    binding.edit.setVisibility(View.GONE);
                    binding.inquire.setVisibility(View.GONE);
                }
            });
        });

        binding.upload.setOnClickListener(view -> {
            // Attaching an image is allowed only for a join entry, because submission needs its
            // advertisement key.
            if (selectedQuestion == null || selectedQuestion.join == null) {
                Toast.makeText(requireContext(), R.string.gad_sdk_help_msg_select_ad, Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // Request code 1001 is the only one onActivityResult accepts.
            startActivityForResult(intent, 1001);
        });

        binding.inquire.setOnClickListener(this::submitInquiry);

        // Asks for confirmation before the view model clears its hidden list; Cancel does nothing.
        binding.clearHide.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setMessage(R.string.gad_sdk_question_clear_hidden_list);
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                viewModel.clearHiddenList();
                dialog.dismiss();
            });
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.show();
        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns on cancel, on another request code or on missing data, leaving image and the
        // upload label unchanged.
        if (requestCode != 1001 || resultCode != Activity.RESULT_OK || data == null)
            return;
        try {
            Uri imageUri = data.getData();
            // A missing URI or an undecodable stream is raised as FileNotFoundException, so one
            // catch block shows the error toast for both.
            if (imageUri == null)
                throw new FileNotFoundException("uri is null");
            InputStream inputStream = requireContext().getContentResolver().openInputStream(imageUri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap == null)
                throw new FileNotFoundException("image cannot be decoded");

            // Scale so that the longer side is 800 px
            int width;
            int height;
            // A ratio above 1 means landscape: 1600x1200 gives 1.333, so 800x600, while 600x1200
            // gives 0.5, so 400x800. A square image takes the else branch and becomes 800x800, and
            // smaller images are enlarged the same way.
            float ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            if (ratio > 1) {
                width = 800;
                height = (int) (width / ratio);
            } else {
                height = 800;
                width = (int) (height * ratio);
            }
            image = Bitmap.createScaledBitmap(bitmap, width, height, true);

            // Kept as the label when the URI has neither scheme or the query returns no row.
            String name = "?";
            if (imageUri.toString().startsWith("content://")) {
                // Content URIs are queried for their display name; try-with-resources closes the
                // cursor.
                try (Cursor cursor = requireActivity().getContentResolver().query(imageUri, null, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst())
                        name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } else if (imageUri.toString().startsWith("file://")) {
                File myFile = new File(imageUri.toString());
                name = myFile.getName();
            }

            int length = name.length();
            // Longer names keep the first 14 and last 7 characters around an ellipsis, 24
            // characters in all; a 30-character name loses its middle 9.
            if (length > 24) {
                name = name.substring(0, 14) + "..." + name.substring(length - 7, length);
            }
            binding.upload.setText(getString(R.string.gad_sdk_help_msg_upload_name, name));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "이미지를 가져올 수 없습니다.", Toast.LENGTH_SHORT).show();
        }
    }

    public final void submitInquiry(View view) {
        // Text is required, while the image is optional.
        if (TextUtils.isEmpty(binding.edit.getText())) {
            Toast.makeText(requireContext(), R.string.gad_sdk_hint_input_text, Toast.LENGTH_SHORT).show();
            return;
        }
        // Re-enabled only when the request fails, so repeated taps cannot send duplicates while
        // one is pending.
        binding.inquire.setEnabled(false);
        GadUtils.hideKeyboard(requireContext(), requireActivity().getCurrentFocus());
        GadInquiryViewModel viewModel = this.viewModel;
        // Relies on the selected entry having a join; the button is made visible only for such
        // entries.
        String key = selectedQuestion.join.getAdvertisement().getKey();
        String message = binding.edit.getText().toString();
        MultipartBody.Part part = null;
        if (image != null) {
            try {
                // The image goes to one fixed file in the app-private directory, which is replaced
                // on every submission.
                File dir = requireContext().getDir("capture", Context.MODE_PRIVATE);
                File file = new File(dir, "image");

                if (file.exists())
                    file.delete();
                if (!file.createNewFile()) {
                    Toast.makeText(getContext(), "첨부파일 생성에 실패 했습니다.", Toast.LENGTH_SHORT).show();
                } else {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // Compressed as JPEG at quality 80 from the already scaled bitmap.
                    image.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
                    byte[] byteArray = bytes.toByteArray();

                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    fileOutputStream.write(byteArray);
                    fileOutputStream.flush();
                    fileOutputStream.close();

                    RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
                    // Sent under the form field upload. If file creation fails or any step throws,
                    // a toast is shown and the inquiry is still sent with a null part.
                    part = MultipartBody.Part.createFormData("upload", file.getName(), body);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "이미지를 리사이징하는데 실패 했습니다.", Toast.LENGTH_SHORT).show();
            }
        }
        // A non-null result means success: a dialog that cannot be cancelled shows the account,
        // and OK leaves the screen. A null result re-enables the button so the user can retry.
        viewModel.inquire(key, message, part).observe(getViewLifecycleOwner(), inquiry -> {
            if (inquiry != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                builder.setTitle(R.string.gad_sdk_title_inquiry_success);
                builder.setMessage(getString(R.string.gad_sdk_msg_inquiry_success, this.viewModel.getAccount()));
                builder.setCancelable(false);
                builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    requireActivity().onBackPressed();
                });
                builder.show();
            } else {
                Toast.makeText(requireContext(), "전송에 실패 했습니다.", Toast.LENGTH_SHORT).show();
                binding.inquire.setEnabled(true);
            }
        });
    }
}
