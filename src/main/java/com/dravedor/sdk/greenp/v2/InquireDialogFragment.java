/*
 * Shows a bottom sheet form for sending a customer inquiry, which can be tied to one of the user's
 * ad participations and can carry an attached image. onCreateView binds the views, wires the two
 * spinners to their selection listeners and starts loading ads into adList through InboxRepository
 * and SpinnerListCallback. onClick validates the form, builds a labeled text block and an
 * InquiryRequest, and posts them with the attachment through HttpRequestTask.
 * ResponseCallbackHandler then reports success to a callback that shows the result dialog. The
 * image flow runs through onRequestPermissionsResult (code 18) and onActivityResult (code 8040),
 * which set attachmentUri and filePath for the submit path to read.
 */
package com.dravedor.sdk.greenp.v2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dravedor.sdk.greenp.v2.ui.view.RegularButton;
import com.dravedor.sdk.greenp.v2.ui.view.TextRegularView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

// 문의 전송 bottom sheet
public class InquireDialogFragment extends BaseBottomSheetFragment
    implements View.OnClickListener, View.OnFocusChangeListener {
  /**
   * Created in onCreate, so it already exists when onCreateView starts the first fetch.
   */
  public InboxRepository adLoader;
  /**
   * Set in onFocusChange; the close button and both spinner touch listeners hide the keyboard for
   * this view.
   */
  public View focusedView;
  public ScrollView scrollView;
  public EditText nameField, phoneField, emailField, contentField, dateField;
  public TextRegularView fileNameView;
  public Spinner typeSpinner, adSpinner;
  public RegularButton attachButton;
  /**
   * onActivityResult sets attachmentUri and filePath together and resets them together on failure.
   * An empty filePath means no attachment, and the submit path then removes q_file from the
   * request.
   */
  public Uri attachmentUri;
  public String filePath = "";
  public CheckBox agreeBox;
  /**
   * The submit path looks up the chosen ad by the ad spinner's position, so this list and the
   * spinner items must stay in the same order.
   */
  public ArrayList<RewardAd> adList = new ArrayList<>();
  /**
   * Handed to ResponseCallbackHandler with each inquiry request.
   */
  public CallbackHolder inquiryManager;

  @Override
  public void onClick(View v) {
    int vId = v.getId();
    // The permission checked depends on the API level: READ_MEDIA_IMAGES from 33 and
    // READ_EXTERNAL_STORAGE below it. If the permission is granted, an image chooser opens with
    // request code 8040. If not, the permission is requested with code 18, and
    // onRequestPermissionsResult clicks this button again once it is granted.
    if (vId == R.id.attach_file) {  // 파일첨부 버튼 클릭
      int version = Build.VERSION.SDK_INT;
      if(version >= 33){
        if(ContextCompat.checkSelfPermission(getContext(), "android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED){
          Intent intent = new Intent(Intent.ACTION_PICK);
          intent.setType("image/*");
          startActivityForResult(Intent.createChooser(intent, "첨부파일 선택"), 8040);
        }else{
          requestPermissions(new String[]{ Manifest.permission.READ_MEDIA_IMAGES }, 18);
        }
      }else{
        if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
          Intent intent = new Intent(Intent.ACTION_PICK);
          intent.setType("image/*");
          startActivityForResult(Intent.createChooser(intent, "첨부파일 선택"), 8040);
        }else{
          requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 18);
        }
      }
    } else if (vId == R.id.close) { // close 버튼 클릭
      hideKeyboard(focusedView);
      dismiss();
    } else if (vId == R.id.inquire) { // 전송 버튼 클릭
      String name = nameField.getText().toString();   // 사용자 이름
      String phone = phoneField.getText().toString(); // 사용자 전화번호
      String email = emailField.getText().toString(); // 사용자 email
      String content = contentField.getText().toString(); // 문의내역

      // The checks run in order and stop at the first failure, each with a toast: name, phone,
      // email present, email format, content, then consent. Only the consent failure also scrolls
      // the form to the bottom.
      if (TextUtils.isEmpty(name)) {
        Toast.makeText(getContext(), "이름을 입력해주세요.", Toast.LENGTH_SHORT).show();
        return ;
      } else if (TextUtils.isEmpty(phone)) {
        Toast.makeText(getContext(), "전화번호를 입력해주세요.", Toast.LENGTH_SHORT).show();
        return ;
      } else if (TextUtils.isEmpty(email)) {
        Toast.makeText(getContext(), "메일주소를 입력해주세요.", Toast.LENGTH_SHORT).show();
        return ;
      } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
        Toast.makeText(getContext(), "올바른 메일주소 형식이 아닙니다.", Toast.LENGTH_SHORT).show();
        return ;
      } else if (TextUtils.isEmpty(content)) {
        Toast.makeText(getContext(), "내용을 입력해주세요.", Toast.LENGTH_SHORT).show();
        return ;
      } else if (!agreeBox.isChecked()) {
        Toast.makeText(getContext(), "개인정보 제공에 동의해주세요.", Toast.LENGTH_SHORT).show();
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        return ;
      }
      String newName = nameField.getText().toString();
      String newPhone = phoneField.getText().toString();
      String newEmail = emailField.getText().toString();
      String newContent = contentField.getText().toString();

      String category = "";
      String joinDate = "";
      String adIdx = "";

      int selectedType = typeSpinner.getSelectedItemPosition();
      // The ad index and join date come from the selected ad only when the type is 0 and ads were
      // loaded. Otherwise both stay empty strings, and adsIdx is sent empty.
      if(selectedType == 0 && adList.size() != 0) {
          RewardAd ad = adList.get(adSpinner.getSelectedItemPosition());
          adIdx = ad.getAdId();
          joinDate = ad.getJoinDay();
      }

      String newLine = System.getProperty("line.separator");
      // The content field carries labeled lines joined by the platform line separator. For type 0
      // these are the type, the join date, the reply email and the inquiry text. With no ads
      // loaded, the date line reads "- (광고 참여내역 없음)"; the other type leaves out the date line.
      if( selectedType == 0) {
          // 광고적립 문의
          category = "[문의유형] 광고적립 문의" + newLine;
          if (adList.size() == 0) {
              category = category + "[참여일] - (광고 참여내역 없음) " + newLine;
          }
          else {
              category = category + "[참여일] " + joinDate + newLine;
          }
          category = category + "[답변 이메일] " + newEmail  + newLine;
          category = category + "[문의내용] " + newContent;
      }
      else {
          // 일반 문의
          category = "[문의유형] 기타 문의" + newLine;
          category = category + "[답변 이메일] " + newEmail + newLine;
          category = category + "[문의내용] " + newContent;
      }

      // Progress stays visible until the result callback or the catch below hides it.
      showProgress();
      CallbackHolder holder = inquiryManager;
      Context context = getContext();
      String path = filePath;
      Uri uri = attachmentUri;
      CallbackHolder.ResultCallback resultCallback = new CallbackHolder.ResultCallback() {
        @Override
        public void onResult(boolean success) {
          hideProgress();
          // Both outcomes show a one-button dialog. Only success dismisses the sheet on confirm,
          // so a failed inquiry keeps the form filled for another attempt.
          dialogHelper.showOneButtonDialog(getString(R.string.adbc_gr_common_noti),
                  success ? getString(R.string.adbc_gr_cs_content_ok) : getString(R.string.adbc_gr_cs_content_err),
                  getString(R.string.adbc_gr_common_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (success) {
                dismiss();
              }
            }
          });
        }
      };

      // 문의 요청 데이터
      InquiryRequest request = new InquiryRequest();
      request.setAppCode(AppConfig.appId);
      // The device id is the Android ID; userId takes AppConfig.token and advid takes
      // AppConfig.userId.
      request.setDeviceId(AdbcUtils.getAndroidId(context));
      request.setUserId(AppConfig.token);
      request.setAdvid(AppConfig.userId);
      request.setAdsIdx(adIdx);
      request.setIdfa("");
      request.setName(newName);
      request.setEmail(newEmail);
      request.setMobile(newPhone);
      request.setContent(category);
      request.setFile(path);
      try {
        JsonMapper mapper = new JsonMapper();
        JSONObject requestObj = mapper.toJson(request);
        // 첨부파일이 없으면 파일 항목 제외
        if (TextUtils.isEmpty(path)) {
          requestObj.remove("q_file");
        }
        // The endpoint is decrypted on each submission. A decryption or mapping exception goes to
        // the catch below, which hides progress and shows the message in an error dialog.
        String decrypted = AesCrypto.decrypt("RoiZsXuF2f18iaEiiSliKyKaHtztaLKZy/TmslIlelBAvVUEGq7oloi+5KHCTz3F",
                "YOUR_AES_KEY");
        ResponseCallbackHandler handler = new ResponseCallbackHandler(holder, mapper, resultCallback);
        // Runs on AsyncTask's shared thread pool executor rather than the serial default executor.
        new HttpRequestTask(context, true, uri, decrypted, requestObj, handler)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      } catch (Exception e) {
        Logger.e(e);
        String message = e.getMessage();
        hideProgress();
        dialogHelper.showErrorDialog(message);
      }
    }
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // focusedView is updated on both gain and loss of focus, so after a loss it holds the view
    // that just lost focus. The keyboard is hidden only on a loss.
    focusedView = v;
    if (!hasFocus) {
      hideKeyboard(v);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both helpers are built here, before onCreateView, which uses adLoader straight away.
    adLoader = new InboxRepository();
    inquiryManager = new CallbackHolder();
  }
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Pan mode shifts the window so the focused field stays visible above the keyboard, without
    // resizing the layout.
    getActivity().getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN );
    View rootView = inflater.inflate(R.layout.adbc_gr_item_inquire_bottom_sheet, container, false);
    progressWrap = rootView.findViewById(R.id.progressbar_wrap);
    (rootView.findViewById(R.id.close)).setOnClickListener(this);

    scrollView = rootView.findViewById(R.id.scroll);
    nameField = rootView.findViewById(R.id.et_name);
    nameField.setOnFocusChangeListener(this);
    phoneField = rootView.findViewById(R.id.et_phone);
    phoneField.setOnFocusChangeListener(this);
    emailField = rootView.findViewById(R.id.et_mail);
    emailField.setOnFocusChangeListener(this);
    contentField = rootView.findViewById(R.id.et_content);
    contentField.setOnFocusChangeListener(this);
    fileNameView = rootView.findViewById(R.id.file_name);

    typeSpinner = rootView.findViewById(R.id.et_type);
      adSpinner = rootView.findViewById(R.id.et_ad_name);
    dateField = rootView.findViewById(R.id.et_date);
    (rootView.findViewById(R.id.inquire)).setOnClickListener(this);
    agreeBox = rootView.findViewById(R.id.agree);

    attachButton = rootView.findViewById(R.id.attach_file);
    attachButton.setOnClickListener(this);

    typeSpinner.setOnTouchListener(new HideKeyboardOnTouchListener(InquireDialogFragment.this));
    typeSpinner.setOnItemSelectedListener(new CategorySelectListener(InquireDialogFragment.this));
    // Index 0 here is the ad reward type that CategorySelectListener and the submit path both
    // check as position 0.
    String []types = {"광고적립 문의","기타 문의"};
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.adbc_gr_item_spinner, types);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    typeSpinner.setAdapter(adapter);

      adSpinner.setOnTouchListener(new AdSpinnerTouchListener(InquireDialogFragment.this));
      adSpinner.setOnItemSelectedListener(new JoinDaySelectListener(InquireDialogFragment.this));

      // Ads are fetched at once so the ad spinner has entries for the default type 0.
      showProgress();
      adLoader.fetchList(getContext(), 1, 40, new SpinnerListCallback( this));

    return rootView;
  }

  public final void hideKeyboard(View v) {
    // A null view occurs when no field has had focus yet, and it is ignored.
    if (v == null) {
      return;
    }
    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful pick for request 8040 is handled, so a cancel leaves any earlier
    // attachment unchanged.
    if (requestCode == 8040 && resultCode == Activity.RESULT_OK) {
      try {
        attachmentUri = data.getData();
        // The path is read from the media store DATA column for the picked uri. The finally block
        // closes the cursor even when the query or the read throws.
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = null;
        String selectedPath;
        try {
          cursor = getContext().getContentResolver().query(attachmentUri, proj, null, null, null);
          int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
          cursor.moveToFirst();
          selectedPath = cursor.getString(column_index);
        } finally {
          if (cursor != null) {
            cursor.close();
          }
        }

        filePath = selectedPath;
        File file = new File(filePath);
        // 10MB 초과 여부
        if (10485760L < file.length()) {
          filePath = "";
          attachmentUri = null;
          Toast.makeText(getContext(), "이미지 크기가 10MB 를 초과하였습니다.", Toast.LENGTH_SHORT).show();
        } else {
          String name = file.getName();
          fileNameView.setText(name);
        }
      } catch (Exception e) {
        // Any failure, such as null intent data or a null cursor, clears the attachment and shows
        // a toast.
        filePath = "";
        attachmentUri = null;
        Toast.makeText(getContext(), "파일 첨부에 실패하였습니다.", Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // When request 18 is granted, the attach click is replayed so the chooser opens without a
    // second tap. A denial, or a result for any other request code, shows the attach error toast.
    if(requestCode == 18 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
      attachButton.callOnClick();
    }else{
      Toast.makeText(getContext(), getString(R.string.adbc_gr_cs_attach_err), Toast.LENGTH_SHORT).show();
    }
  }
}
