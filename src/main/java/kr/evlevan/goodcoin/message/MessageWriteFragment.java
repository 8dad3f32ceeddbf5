/*
 * Lets the user write a message to a recipient nickname, with text and an optional image, and send
 * it to the server. An image is chosen through a bottom dialog, either from the camera or the
 * gallery. The result arrives in onActivityResult, which hands a local file to uploadImage. The
 * server's file name for that image is kept in imageName, and requestWrite sends it along with the
 * nickname and comment. Because requestWrite sends whatever imageName holds at that moment, an
 * image only goes with the message if its upload finished first. The static nickname and the path
 * fields are state shared across these steps.
 */
package kr.evlevan.goodcoin.message;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.S_Util;
import com.mellebex.libs.image.SquareImageView;

import java.io.File;
import java.io.IOException;

import kr.evlevan.goodcoin.MainActivity;
import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.TabItemFragment;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ImageUploadData;
import kr.evlevan.goodcoin.data.ResponseHeader;

public class MessageWriteFragment extends TabItemFragment {
    /**
     * Static, so any code can set it before this fragment's view is built; a non-empty value
     * pre-fills the recipient field, and clearInput empties it after a successful send.
     */
    public static String nickname = "";
    SquareImageView ivImage;
    Button btImage, btWrite;
    EditText etTargetNickName, etComment;
    /**
     * Server-side file name returned by the image upload; empty means no attachment. It is sent
     * as-is by requestWrite and also decides whether the dialog offers the delete option.
     */
    String imageName = "";

    public MessageWriteFragment() {
        init(R.layout.fragment_message_write, "MessageWriteFragment", "광고", MainActivity.mTypeface, MainActivity.mTypeBoldface);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Views are looked up and wired only when the inherited layout id is positive; otherwise
        // the fields stay unset.
        if(layoutId > 0) {
            etTargetNickName = (EditText)view.findViewById(R.id.etTargetNickName);
            etComment = (EditText)view.findViewById(R.id.etComment);
            ivImage = (SquareImageView)view.findViewById(R.id.ivImage);
            btImage = (Button)view.findViewById(R.id.btImage);
            btWrite = (Button)view.findViewById(R.id.btWrite);

            btImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectCameraDialog();
                }
            });
            btWrite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestWrite();
                }
            });

            // The prefill runs once per view creation, so a nickname set later does not reach an
            // already-built view.
            if(!nickname.isEmpty())
                etTargetNickName.setText(nickname);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Resets the static nickname as well as the widgets, so a later view creation does not re-fill
     * the previous recipient.
     */
    private void clearInput() {
        nickname = "";
        etTargetNickName.setText("");
        etComment.setText("");
        imageName = "";
        ivImage.setImageDrawable(null);
    }

    // 글쓰기 요청
    private void requestWrite() {
        // This local variable shadows the static field; the text box is the value actually sent.
        String nickname = etTargetNickName.getText().toString();
        String comment = etComment.getText().toString();

        // The nickname is checked before the comment, so an empty form reports only the missing
        // recipient. The image is optional and needs no check.
        if(nickname.isEmpty()) {
            CommonUtil.showMessage(getLifecycleActivity(), "받는 사람 닉네임을 입력해주세요.");
            return;
        }
        if(comment.isEmpty()) {
            CommonUtil.showMessage(getLifecycleActivity(), "내용을 입력해주세요.");
            return;
        }

        ((MessageActivity)getLifecycleActivity()).showProgressDlg("쪽지 전송 중...");
        // The sender is identified by the logged-in member number; imageName is passed even when
        // empty, meaning no image.
        HttpManager.writeMessage(CommonData.getLoginData().getMbNo(), nickname, comment, imageName, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                // The response can arrive after the fragment has left its activity; returning
                // early avoids casting or showing dialogs on a null activity.
                if (getLifecycleActivity() == null) return;
                super.onFailure(error, content);
                ((MessageActivity)getLifecycleActivity()).hideProgressDlg();
                String message = "";
                // Only in dev mode does the raw response text get appended to the user-facing
                // error.
                if(S_Log.isDevMode) {
                    message = "쪽지 보내기에 실패하였습니다.\n오류 : " + content;
                } else {
                    message = "쪽지 보내기에 실패하였습니다.";
                }
                CommonUtil.showMessage(getLifecycleActivity(), message);
            }

            @Override
            public void onSuccess(String content) {
                if (getLifecycleActivity() == null) return;
                ((MessageActivity)getLifecycleActivity()).hideProgressDlg();
                ResponseHeader header = new ResponseHeader();
                // parseResult fills the header as a side effect, so the code and message below are
                // read from it even when it returns false.
                if(MyResponseParser.parseResult(content, header) == true) {
                    String message = header.getMessage();
                    if(message != null && message.isEmpty() == false) {
                        CommonUtil.showMessage(getLifecycleActivity(), message);
                    }
                    // Input is cleared before switching to tab 1, so returning to this tab shows
                    // an empty form.
                    clearInput();
                    ((MessageActivity)getLifecycleActivity()).setTab(1);
                } else  {
                    // Code 911 shows a dialog that terminates the app and 912 one that restarts
                    // it; any other code shows a plain message. In every case an empty server
                    // message falls back to a built-in text.
                    if (header.getCode() == 911) {
                        String message = header.getMessage();
                        if(message == null || message.isEmpty()) {
                            message = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
                        }
                        CommonUtil.showTerminatedDialog(getLifecycleActivity(), message);
                    } else if (header.getCode() == 912) {
                        String message = header.getMessage();
                        if (message == null || message.isEmpty())
                            message = "앱을 재시작합니다.";
                        CommonUtil.showRestartAppDialog(getLifecycleActivity(), message);
                    } else {
                        String message = header.getMessage();
                        if(message == null || message.isEmpty()) {
                            message = "쪽지 보내기에 실패하였습니다.\n잠시후 다시 시도하십시오.";
                        }
                        CommonUtil.showMessage(getLifecycleActivity(), message);
                    }
                }
            }
        });
    }

    /**
     * Path of the temp file the camera writes to, or that a gallery pick is copied to.
     * onActivityResult reads it after the other app returns, so it must be set before the activity
     * is started.
     */
    private String mImageCapturePath = "";
    /**
     * Builds a full-screen dialog with a transparent background. The detail option is always
     * hidden, and the delete option is hidden whenever no image has been uploaded.
     */
    public void showSelectCameraDialog() {
        LayoutInflater inflater = (LayoutInflater) getLifecycleActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dlgView = inflater.inflate(R.layout.dialog_add_image, null);
        final Dialog dlg = new Dialog(getLifecycleActivity());
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dlg.setContentView(dlgView);

        Button btDetail = (Button)dlgView.findViewById(R.id.btDetail);
        View lhDetail = dlgView.findViewById(R.id.lhDetail);
        btDetail.setVisibility(View.GONE);
        lhDetail.setVisibility(View.GONE);

        // 카메라로 사진찍기를 누른 경우
        Button btCamera = (Button)dlgView.findViewById(R.id.btCamera);
        btCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                doTakePictureAction();
            }
        });

        // 갤러리에서 가져오기를 누른경우
        Button btGallery = (Button)dlgView.findViewById(R.id.btGallery);
        btGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                doTakeAlbumAction();
            }
        });

        Button btDelete = (Button)dlgView.findViewById(R.id.btDelete);
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                // Deleting only forgets the server file name and the preview; nothing is sent to
                // the server.
                imageName = "";
                ivImage.setImageDrawable(null);
            }
        });
        // When imageName is empty there is nothing to remove, so the delete button and its divider
        // are hidden.
        if (imageName.isEmpty()) {
            View lhDelete = dlgView.findViewById(R.id.lhDelete);
            btDelete.setVisibility(View.GONE);
            lhDelete.setVisibility(View.GONE);
        }

        Button btCancel = (Button)dlgView.findViewById(R.id.btCancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        // MATCH_PARENT on both axes lets the dialog's own layout position its panel, while the
        // style supplies the slide animation.
        dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dlg.getWindow().getAttributes().windowAnimations = R.style.BottomDialogAnimation;
        dlg.show();
    }

    public void doTakePictureAction() {
        // EXTRA_OUTPUT asks the camera app to write the photo to this temp file instead of
        // returning a thumbnail. Request code 1101 routes the result to the upload branch.
        mImageCapturePath = CommonUtil.getTempFilePath(getLifecycleActivity(), "temp.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonUtil.uriFromFile(getLifecycleActivity(), new File(mImageCapturePath)));
        startActivityForResult(intent, 1101);
    }

    public void doTakeAlbumAction() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
        // Request code 1102 marks a gallery pick, which needs path resolution and copying before
        // upload.
        startActivityForResult(intent, 1102);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        S_Log.d(TAG, "onActivityResult");

        // A cancelled or failed result is ignored for both request codes, so the current image
        // stays unchanged.
        if(resultCode != getLifecycleActivity().RESULT_OK) {
            return;
        }

        if(requestCode == 1102 ) {
            S_Log.d(TAG, "PICK_FROM_ALBUM");
            // The returned content URI is resolved to a file path through the MediaStore DATA
            // column. A null cursor, an empty cursor or a missing path all end in the "file does
            // not exist" message.
            Uri mImageCaptureUri = data.getData();
            File image = null;
            String[] filePathColumn = { MediaStore.Images.Media.DATA };

            Cursor cursor = getLifecycleActivity().getContentResolver().query(mImageCaptureUri, filePathColumn, null, null, null);
            String selectedImagePath = null;
            if (cursor != null) {
                if (cursor.moveToFirst())
                    selectedImagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                cursor.close();
            }

            if (selectedImagePath != null)
                image = new File(selectedImagePath);
            if (image == null || !image.isFile()) {
                CommonUtil.showMessage(getLifecycleActivity(), "파일이 존재하지 않거나 올바른 파일이 아닙니다.");
                return;
            }
            // Zero-byte files are rejected. The limit is 1024*1024*8 = 8,388,608 bytes: a file of
            // exactly that size passes, and one byte more is refused.
            if(image.length() <= 0) {
                CommonUtil.showMessage(getLifecycleActivity(), "선택된 이미지 파일의 크기가 0MB 이므로 불러올 수 없습니다.");
                return;
            }
            if (image.length() > 1024*1024*8) {
                CommonUtil.showMessage(getLifecycleActivity(), "8MB 이상의 이미지는 업로드가 불가능합니다.");
                return;
            }

            // The copy keeps the original extension, e.g. "photo.png" becomes "temp.png", because
            // uploadImage decides on GIF handling from the extension.
            String strExtension = S_Util.getFileExt(image.getName());
            mImageCapturePath = CommonUtil.getTempFilePath(getLifecycleActivity(), "temp." + strExtension);
            try {
                // Reassigning requestCode makes the next if-block take the camera branch and
                // upload the copy. If copying fails, the method returns and nothing is uploaded.
                S_Util.copyFile(image, new File(mImageCapturePath));
                // 복사된 파일은 카메라 촬영과 같은 방식으로 업로드한다.
                requestCode = 1101;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }

        // Reached directly after a camera capture, or after a gallery file has been copied. Either
        // way the file at mImageCapturePath is uploaded.
        if( requestCode == 1101 ) {
            S_Log.d(TAG, "PICK_FROM_CAMERA");
            S_Log.d(TAG, "mImageCapturePath = " + mImageCapturePath);
            uploadImage(mImageCapturePath);
        }
    }

    public void uploadImage(final String filePath) {
        String strMessage = "이미지를 전송중...";
        // The extension is lowercased so that "GIF" and "gif" both get the longer conversion
        // notice.
        String extension = S_Util.getFileExt(filePath).toLowerCase();
        if(extension.equals("gif")) {
            strMessage = "이미지 변환 중 입니다. 시간이 오래 소요될 수 있습니다.";
        }
        ((MessageActivity)getLifecycleActivity()).showProgressDlg(strMessage);
        // Uploads under the note category; the response handler below decides whether the
        // attachment is accepted.
        HttpManager.uploadImage(HttpManager.UploadCategory.note, filePath, 0, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                if (getLifecycleActivity() == null) return;
                super.onFailure(error, content);
                ((MessageActivity)getLifecycleActivity()).hideProgressDlg();
                String message = "";
                if(S_Log.isDevMode) {
                    message = "이미지 전송을 실패하였습니다.\n오류 : " + content;
                } else {
                    message = "이미지 전송을 실패하였습니다.";
                }
                CommonUtil.showMessage(getLifecycleActivity(), message);
            }

            @Override
            public void onSuccess(String content) {
                if (getLifecycleActivity() == null) return;
                ((MessageActivity)getLifecycleActivity()).hideProgressDlg();
                ImageUploadData data = new ImageUploadData();
                ResponseHeader header = new ResponseHeader();
                // On success the new server name replaces any earlier one, so only the last
                // uploaded image is attached. The preview is loaded from the local file, not
                // fetched from the server.
                if(MyResponseParser.parseUploadImage(content, header, data) == true) {
                    imageName = data.getFileName();
                    ivImage.setImageFile(filePath);
                }
                else {
                    // Failures use the same 911/912 handling as requestWrite; imageName and the
                    // preview keep their previous values.
                    if (header.getCode() == 911) {
                        String message = header.getMessage();
                        if(message == null || message.isEmpty()) {
                            message = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
                        }
                        CommonUtil.showTerminatedDialog(getLifecycleActivity(), message);
                    } else if (header.getCode() == 912) {
                        String message = header.getMessage();
                        if (message == null || message.isEmpty())
                            message = "앱을 재시작합니다.";
                        CommonUtil.showRestartAppDialog(getLifecycleActivity(), message);
                    } else {
                        String message = header.getMessage();
                        if(message == null || message.isEmpty()) {
                            message = "이미지 전송을 실패하였습니다.";
                        }
                        CommonUtil.showMessage(getLifecycleActivity(), message);
                    }
                }
            }
        });
    }
}
