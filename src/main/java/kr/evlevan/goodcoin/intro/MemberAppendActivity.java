/*
 * Lets a logged-in member fill in the profile fields their login data still lacks: image, birth
 * date, gender, marriage, job and region. onCreate binds the views, hides rows for fields already
 * present in CommonData's login data, and loads the top-level region list; choosing a top-level
 * region loads its second-level list. The image path runs from showSelectCameraDialog to the
 * camera (1101) or album (1102), then through onActivityResult to cropImage (1103) and on to
 * uploadImage, with mImageCapturePath carrying the file path between those steps. requestAppend
 * merges stored values with form values, posts them, and on success writes them back into the
 * login data. A single pDialog field holds the progress dialog that each request shows and hides.
 */
package kr.evlevan.goodcoin.intro;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mellebex.libs.S_Log;
import com.mellebex.libs.S_Util;
import com.mellebex.libs.view.TransparentProgressDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kr.evlevan.goodcoin.R;
import kr.evlevan.goodcoin.common.CommonUtil;
import kr.evlevan.goodcoin.common.FadeAniActivity;
import kr.evlevan.goodcoin.common.JobCodes;
import kr.evlevan.goodcoin.common.network.HttpManager;
import kr.evlevan.goodcoin.common.network.MyResponseParser;
import kr.evlevan.goodcoin.data.CommonData;
import kr.evlevan.goodcoin.data.ImageUploadData;
import kr.evlevan.goodcoin.data.ResponseDatas;
import kr.evlevan.goodcoin.data.ResponseHeader;
import kr.evlevan.goodcoin.data.StepAddressData;

public class MemberAppendActivity extends FadeAniActivity {

	public static final String TAG = "MemberAppendActivity";
	/**
	 * Edge length in pixels passed to the cropper as outputX and outputY, so a crop requests a
	 * 700×700 square.
	 */
	private static final int PICTURE_MAX_SIZE = 700;
	
	/**
	 * Each row container pairs with the divider of the same suffix in the next field;
	 * setAppendData hides both together.
	 */
	LinearLayout llProfileImage, llBirthDate, llSex, llMarried, llJob, llArea;
	View lineProfileImage, lineBirthDate, lineSex, lineMarried, lineJob, lineArea;
	TextView tvProfileImage;
	Button btProfileImage, btBirthDate, btNext, btCancel;
	RadioGroup rgSex, rgMarried;
	CheckBox cbNotOpen;
	Spinner spJob, spArea1, spArea2;
	
	TransparentProgressDialog pDialog;
	/**
	 * Server-side file name returned by uploadImage. It is empty until an upload succeeds and is
	 * reset to empty on a failed upload or on delete. requestAppend sends it only when the login
	 * data has no image.
	 */
	String profileImg = "";
	/**
	 * Birth date shown by the picker, with month 1-based (1..12). showDateDialog subtracts one
	 * because DatePickerDialog expects 0-based months.
	 */
	int year, month, day;

	ArrayAdapter<String> jobListAdapter;
	/**
	 * Backing lists for the two region adapters; requestAddressList clears and refills them
	 * through the adapters.
	 */
	ArrayList<String> sidoList;
	ArrayList<String> gugunList;
	ArrayAdapter<String> sidoListAdapter;
	ArrayAdapter<String> gugunListAdapter;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_member_append);

        llProfileImage = (LinearLayout)findViewById(R.id.llProfileImage);
        llBirthDate = (LinearLayout)findViewById(R.id.llBirthDate);
        llSex = (LinearLayout)findViewById(R.id.llSex);
        llMarried = (LinearLayout)findViewById(R.id.llMarried);
        llJob = (LinearLayout)findViewById(R.id.llJob);
        llArea = (LinearLayout)findViewById(R.id.llArea);
        lineProfileImage = findViewById(R.id.lineProfileImage);
        lineBirthDate = findViewById(R.id.lineBirthDate);
        lineSex = findViewById(R.id.lineSex);
        lineMarried = findViewById(R.id.lineMarried);
        lineJob = findViewById(R.id.lineJob);
        lineArea = findViewById(R.id.lineArea);
        tvProfileImage = (TextView)findViewById(R.id.tvProfileImage);
        btProfileImage = (Button)findViewById(R.id.btProfileImage);
        btBirthDate = (Button)findViewById(R.id.btBirthDate);
        rgSex = (RadioGroup)findViewById(R.id.rgSex);
        rgMarried = (RadioGroup)findViewById(R.id.rgMarried);
        spJob = (Spinner)findViewById(R.id.spJob);
        spArea1 = (Spinner)findViewById(R.id.spArea1);
        spArea2 = (Spinner)findViewById(R.id.spArea2);
        cbNotOpen = (CheckBox)findViewById(R.id.cbNotOpen);
        btNext = (Button)findViewById(R.id.btNext);
        btCancel = (Button)findViewById(R.id.btCancel);

        ImageButton ibBack = (ImageButton)findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
        });
        
		// JobCodes.jobNameList is an array, so this adapter shows a fixed list whose order matches
		// spJob positions.
		jobListAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, JobCodes.jobNameList);
		jobListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spJob.setAdapter(jobListAdapter);
		// getChildAt(0) is the view showing the current selection; it is restyled on each
		// selection so the chosen text uses the black colour and medium size.
		spJob.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				((TextView)adapterView.getChildAt(0)).setTextColor(getResources().getColor(R.color.Text_Black));
				((TextView)adapterView.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_m_Size));
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) { }
		});
		// Starts on the last job entry, so requestAppend sends that entry if the user never
		// touches the spinner.
		spJob.setSelection(JobCodes.jobNameList.length - 1);

		sidoList = new ArrayList<String>();
		gugunList = new ArrayList<String>();
		sidoListAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, sidoList);
		sidoListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		gugunListAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, gugunList);
		gugunListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		spArea1.setAdapter(sidoListAdapter);
		spArea1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				((TextView)adapterView.getChildAt(0)).setTextColor(getResources().getColor(R.color.Text_Black));
				((TextView)adapterView.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_m_Size));
				// Resets the district spinner's position before its list is cleared and refetched
				// for the newly chosen top-level name.
				spArea2.setSelection(-1);
				// Level 2 with the selected item's text as parent; requestAddressList clears
				// gugunListAdapter before the request, so districts of the previous region never
				// mix with the new ones.
				requestAddressList(2, adapterView.getItemAtPosition(position).toString());
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) { }
		});
		
		spArea2.setAdapter(gugunListAdapter);
		spArea2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				((TextView)adapterView.getChildAt(0)).setTextColor(getResources().getColor(R.color.Text_Black));
				((TextView)adapterView.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_m_Size));
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) { }
		});
		
        btProfileImage.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View view) {
        		showSelectCameraDialog();
        	}
        });

        btBirthDate.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View view) {
        		showDateDialog();
        	}
        });
       
		cbNotOpen.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Persists the checkbox state under the key APPEND_NOT_OPEN each time it changes,
				// independent of whether the form is submitted.
				CommonUtil.setRegValue(MemberAppendActivity.this, "APPEND_NOT_OPEN", isChecked);
			}
		});
		
        btNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				requestAppend();
			}
        });

        btCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
        });
        
		// Default picker date is January 1 of the year ten years before the current one. month
		// uses 1-based numbering here, so 1 means January.
		year = Calendar.getInstance().get(Calendar.YEAR) - 10;
		month = 1;
		day = 1;
		// Must run after the findViewById calls above, since it hides rows through those fields.
		setAppendData();
		// Level 1 with an empty parent requests the top-level region list into sidoListAdapter.
		requestAddressList(1, "");
    }
    
    /**
     * Hides each row and its divider whose value in the login data is non-empty, leaving visible
     * only the fields still missing. The area row depends only on sido; gugun is not checked here.
     */
    public void setAppendData() {
    	if( !CommonData.getLoginData().getProfileImg().isEmpty() ) {
    		llProfileImage.setVisibility(View.GONE);
    		lineProfileImage.setVisibility(View.GONE);
    	}
    	if( !CommonData.getLoginData().getBirthDay().isEmpty() ) {
    		llBirthDate.setVisibility(View.GONE);
    		lineBirthDate.setVisibility(View.GONE);
    	}
    	if( !CommonData.getLoginData().getGender().isEmpty() ) {
    		llSex.setVisibility(View.GONE);
    		lineSex.setVisibility(View.GONE);
    	}
    	if( !CommonData.getLoginData().getMarriage().isEmpty() ) {
    		llMarried.setVisibility(View.GONE);
    		lineMarried.setVisibility(View.GONE);
    	}
    	if( !CommonData.getLoginData().getJob().isEmpty() ) {
    		llJob.setVisibility(View.GONE);
    		lineJob.setVisibility(View.GONE);
    	}
    	if( !CommonData.getLoginData().getSido().isEmpty() ) {
    		llArea.setVisibility(View.GONE);
    		lineArea.setVisibility(View.GONE);
    	}
    }

    /**
     * Opens the picker on the stored year, month and day; the listener overwrites those fields and
     * the button label on confirm.
     */
    protected void showDateDialog() {
    	DatePickerDialog datePickerDialog = new DatePickerDialog(this
    			, new DatePickerDialog.OnDateSetListener() {
    				public void onDateSet(DatePicker view, int year_selected, int month_selected, int day_selected) {
    					year = year_selected;
    					// DatePicker months run 0..11, so picking March gives month_selected 2 and
    					// stores month 3.
    					month = month_selected + 1;
    					day = day_selected;
    					// The label is zero-padded as year-month-day, e.g. 2, 3 and 5 become
    					// …-03-05. requestAppend sends this text as birth_day whenever the login
    					// data has no birth date.
    					btBirthDate.setText(String.format("%d-%02d-%02d", year, month, day));
    				}
    			}
    			, year, month - 1, day
		);
    	
    	datePickerDialog.show();
    }
    
	/**
	 * Fetches one level of the region list: level 1 fills the sido adapter and any other level
	 * fills the gugun adapter. The chosen adapter is cleared before the request, so it stays empty
	 * if the request or parsing fails.
	 */
	public void requestAddressList(int level, final String parentName) {
		showProgressDlg("");
		
		final ArrayAdapter<String> dataAdapter = level == 1 ? sidoListAdapter : gugunListAdapter;
		dataAdapter.clear();
		
		HttpManager.getAddress(level, parentName, "", new AsyncHttpResponseHandler() {
			
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				hideProgressDlg();
				String sMessage;
				// In dev mode the transport error text is appended to the message; otherwise only
				// the generic message is shown.
				if( S_Log.isDevMode )  sMessage = "지역 목록 요청에 실패하였습니다.\n오류 : " + arg1;
				else sMessage = "지역 목록 요청에 실패하였습니다.";
				CommonUtil.showMessage(MemberAppendActivity.this, sMessage);
			}

			@Override
			public void onSuccess(String arg0) {
				hideProgressDlg();
				ArrayList<StepAddressData> addrList = new ArrayList<StepAddressData>();
				ResponseDatas resHeader = new ResponseDatas();
				
				// On a parse success every returned item's getAddrItem text is appended in server
				// order. On a failure the header code selects the reaction shown below.
				if( MyResponseParser.parseAddressDatas(arg0, resHeader, addrList) ) {
					for( StepAddressData item : addrList ) {
						dataAdapter.add(item.getAddrItem());
					}
					dataAdapter.notifyDataSetChanged();
				} else {
					String sMessage;
					
					// Code 911 shows a dialog that terminates the app and 912 shows one that
					// restarts it, each falling back to a built-in text when the server message is
					// null or empty; any other code shows a plain message.
					if( resHeader.getHeader().getCode() == 911 ) {
						sMessage = resHeader.getHeader().getMessage();
						if( sMessage == null || sMessage.isEmpty() )
							sMessage = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
						CommonUtil.showTerminatedDialog(MemberAppendActivity.this, sMessage);
					}else if( resHeader.getHeader().getCode() == 912 ) {
						sMessage = resHeader.getHeader().getMessage();
						if( sMessage == null || sMessage.isEmpty() )
							sMessage = "앱을 재시작합니다.";
						CommonUtil.showRestartAppDialog(MemberAppendActivity.this, sMessage);
					} else {
						sMessage = resHeader.getHeader().getMessage();
						if( sMessage == null || sMessage.isEmpty() ) {
							sMessage = "지역 목록 요청에 실패하였습니다.\n잠시후 다시 시도하십시오.";
						}
						CommonUtil.showMessage(MemberAppendActivity.this, sMessage);
					}
				}
			}
			
		});
	}

	/**
	 * Builds the submission and posts it. Each field uses the non-empty login value if there is
	 * one, otherwise the form value. The submission is sent even when a form field is left
	 * untouched.
	 */
	protected void requestAppend() {
		// Hides the rows of already-known fields again, this time without touching their dividers.
		if( !CommonData.getLoginData().getProfileImg().isEmpty() ) {
    		llProfileImage.setVisibility(View.GONE);
    	}
    	if( !CommonData.getLoginData().getBirthDay().isEmpty() ) {
    		llBirthDate.setVisibility(View.GONE);
    	}
    	if( !CommonData.getLoginData().getGender().isEmpty() ) {
    		llSex.setVisibility(View.GONE);
    	}
    	if( !CommonData.getLoginData().getMarriage().isEmpty() ) {
    		llMarried.setVisibility(View.GONE);
    	}
    	if( !CommonData.getLoginData().getJob().isEmpty() ) {
    		llJob.setVisibility(View.GONE);
    	}
    	if( !CommonData.getLoginData().getSido().isEmpty() ) {
    		llArea.setVisibility(View.GONE);
    	}
    	
    	final String profile_img = !CommonData.getLoginData().getProfileImg().isEmpty()
    			? CommonData.getLoginData().getProfileImg() : profileImg;
    	// Any checked id other than rbMale, including no selection, yields "F".
    	final String gender = !CommonData.getLoginData().getGender().isEmpty()
    			? CommonData.getLoginData().getGender() : (rgSex.getCheckedRadioButtonId() == R.id.rbMale? "M" : "F");
    	final String birth_day = !CommonData.getLoginData().getBirthDay().isEmpty()
    			? CommonData.getLoginData().getBirthDay() : btBirthDate.getText().toString();
    	// Any checked id other than rbMarried, including no selection, yields "N".
    	final String marriage = !CommonData.getLoginData().getMarriage().isEmpty()
    			? CommonData.getLoginData().getMarriage() : (rgMarried.getCheckedRadioButtonId() == R.id.rbMarried ? "Y" : "N");
    	// An empty adapter yields an empty string; otherwise the text at the spinner's current
    	// position is sent.
    	final String job = !CommonData.getLoginData().getJob().isEmpty()
    			? CommonData.getLoginData().getJob() : (jobListAdapter.getCount() == 0 ? "" : jobListAdapter.getItem(spJob.getSelectedItemPosition()).toString());
    	final String sido = !CommonData.getLoginData().getSido().isEmpty()
    			? CommonData.getLoginData().getSido() : (sidoListAdapter.getCount() == 0 ? "" : sidoListAdapter.getItem(spArea1.getSelectedItemPosition()).toString());
    	// gugun is tested against the login data on its own, separately from sido.
    	final String gugun = !CommonData.getLoginData().getGugun().isEmpty()
    			? CommonData.getLoginData().getGugun() : (gugunListAdapter.getCount() == 0 ? "" : gugunListAdapter.getItem(spArea2.getSelectedItemPosition()).toString());
		
    	// The values are final locals so the response handler saves exactly what was sent, even if
    	// the form changes while the request is in flight.
    	showProgressDlg("저장 중...");
    	
		HttpManager.memberAppend(
				CommonData.getLoginData().getMbNo()
				, profile_img
				, gender
				, birth_day
				, marriage
				, job
				, sido
				, gugun
				, new AsyncHttpResponseHandler() {
					
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						hideProgressDlg();
						String sMessage;
						
						if( S_Log.isDevMode )  sMessage = "저장에 실패하였습니다.\n오류 : " + arg1;
						else sMessage = "저장에 실패하였습니다.";
						CommonUtil.showMessage(MemberAppendActivity.this, sMessage);
					}

					@Override
					public void onSuccess(String arg0) {
						hideProgressDlg();
						ResponseHeader resHeader = new ResponseHeader();
						// On success all seven values go into the login data and it is marked as
						// added before the screen closes through onBackPressed. On failure nothing
						// in the login data changes.
						if( MyResponseParser.parseResult(arg0, resHeader) ) {
							CommonData.getLoginData().setProfileImg(profile_img);
					    	CommonData.getLoginData().setGender(gender);
					    	CommonData.getLoginData().setBirthDay(birth_day);
					    	CommonData.getLoginData().setMarriage(marriage);
					    	CommonData.getLoginData().setJob(job);
							CommonData.getLoginData().setSido(sido);
							CommonData.getLoginData().setGugun(gugun);
							CommonData.getLoginData().setAdded(true);
							
							onBackPressed();
						} else {
							String sMessage;
							
							if( resHeader.getCode() == 911 ) {
								sMessage = resHeader.getMessage();
								if( sMessage == null || sMessage.isEmpty() )
									sMessage = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
								CommonUtil.showTerminatedDialog(MemberAppendActivity.this, sMessage);
							} else if( resHeader.getCode() == 912 ) {
								sMessage = resHeader.getMessage();
								if( sMessage == null || sMessage.isEmpty() )
									sMessage = "앱을 재시작합니다.";
								CommonUtil.showRestartAppDialog(MemberAppendActivity.this, sMessage);
							} else {
								sMessage = resHeader.getMessage();
								if( sMessage == null || sMessage.isEmpty() ) {
									sMessage = "저장에 실패하였습니다.\n잠시후 다시 시도하십시오.";
								}
								CommonUtil.showMessage(MemberAppendActivity.this, sMessage);
							}
						}
					}
					
				});
	}
    
    /**
     * Path handed between the image steps: the camera target, then the album copy, then the crop
     * output. cropImage replaces it before launching the cropper, so the 1103 result uploads the
     * cropped file.
     */
    private String mImageCapturePath = "";
	/**
	 * Shows a full-screen custom dialog with camera, gallery, delete and cancel choices. The
	 * detail button is always hidden. Each choice dismisses the dialog first.
	 */
	public void showSelectCameraDialog() {

		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.dialog_add_image, null);
		final Dialog dialog = new Dialog(this);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(v);

		Button btDetail = (Button) v.findViewById(R.id.btDetail);
		View vhDetail = v.findViewById(R.id.lhDetail);
		btDetail.setVisibility(View.GONE);
		vhDetail.setVisibility(View.GONE);

		Button btCamera = (Button) v.findViewById(R.id.btCamera);
		btCamera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// 카메라 촬영
				doTakePictureAction();
			}
		});

		Button btGallery = (Button) v.findViewById(R.id.btGallery);
		btGallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				doTakeAlbumAction();
			}
		});

		Button btDelete = (Button) v.findViewById(R.id.btDelete);
		btDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Delete only clears the local name and label; no request is sent, so
				// requestAppend later sends an empty image unless the login data has one.
				profileImg = "";
				tvProfileImage.setText("");
			}
		});
		// The delete choice appears only when an uploaded image name exists.
		if( profileImg.isEmpty() ) {
			View vhDelete = v.findViewById(R.id.lhDelete);
			btDelete.setVisibility(View.GONE);
			vhDelete.setVisibility(View.GONE);
		}

		Button cancel = (Button) v.findViewById(R.id.btCancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		// Applies the bottom-sheet style animation before show so it takes effect on entry.
		dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialogAnimation;
		dialog.show();
	}

	/**
	 * The camera writes the full image to the temp.jpg path through EXTRA_OUTPUT. The 1101 result
	 * therefore relies on mImageCapturePath rather than the returned intent.
	 */
	public void doTakePictureAction() {
		mImageCapturePath = CommonUtil.getTempFilePath(getApplicationContext(), "temp.jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonUtil.uriFromFile(getApplicationContext(), new File(mImageCapturePath)));
		startActivityForResult(intent, 1101);
	}

	/**
	 * Opens an image picker; the chosen content URI comes back with request code 1102.
	 */
	public void doTakeAlbumAction() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
		startActivityForResult(intent, 1102);
	}

	/**
	 * Any result other than RESULT_OK, including a cancel, is ignored. The album case validates
	 * and copies the file, then both album and camera cases crop, and 1103 uploads the crop
	 * output.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		S_Log.d(TAG, "onActivityResult");

		if (resultCode != RESULT_OK) {
			return;
		}

		switch( requestCode ) {
		case 1102: // picked from album
			S_Log.d(TAG, "PICK_FROM_ALBUM");
			Uri fromAlbum = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };

			// Resolves the content URI to a filesystem path through the MediaStore DATA column.
			// filePath stays null if the cursor is null, has no rows, or lacks that column.
			Cursor cursor = this.getContentResolver().query(fromAlbum, proj, null,null, null);
			String filePath = null;
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(proj[0]);
				if (cursor.moveToFirst() && columnIndex >= 0) {
					filePath = cursor.getString(columnIndex);
				}
				cursor.close();
			}

			if (filePath == null) {
				CommonUtil.showMessage(getApplicationContext(),
						"파일이 존재하지 않거나 올바른 파일이 아닙니다.");
				return;
			}

			File selectedFile = new File(filePath);

			if (!selectedFile.isFile()) {
				CommonUtil.showMessage(getApplicationContext(),
						"파일이 존재하지 않거나 올바른 파일이 아닙니다.");
				return;
			}

			// Rejects GIF files, empty files and files over 8388608 bytes (8 × 1024 × 1024). A
			// file of 9,000,000 bytes is refused; one of 8,388,608 bytes passes.
			if( S_Util.getFileExt(selectedFile.getName()).toLowerCase().equals("gif") ) {
				CommonUtil.showMessage(getApplicationContext(), "GIF 이미지는 업로드가 불가능합니다.");
				return;
			} else if( selectedFile.length() <= 0 ) {
				CommonUtil.showMessage(getApplicationContext(), "선택된 이미지 파일의 크기가 0MB 이므로 불러올 수 없습니다.");
				return;
			} else if( selectedFile.length() > 8388608L ) {
				CommonUtil.showMessage(getApplicationContext(), "8MB 이상의 이미지는 업로드가 불가능합니다.");
				return;
			}

			// Copies the selected file to a temp file with the same extension, so cropping works
			// on the copy and not on the gallery original.
			mImageCapturePath = CommonUtil.getTempFilePath(getApplicationContext(), "temp."+S_Util.getFileExt(selectedFile.getName()));

			try {
				S_Util.copyFile(selectedFile, new File(mImageCapturePath));
			} catch(IOException e) {
				e.printStackTrace();
				// A failed copy ends quietly after printing the stack trace, with no message to
				// the user.
				return;
			}

			// falls through to crop the copied image

		case 1101: // taken with camera
			// Camera results arrive here directly, with mImageCapturePath already pointing at
			// temp.jpg.
			S_Log.d(TAG, "PICK_FROM_CAMERA");
			// Call CropImage
			cropImage();

			break;

		case 1103: // cropped
			S_Log.d(TAG, "CROP_FROM_CAMERA");
			// CROP_FROM_CAMERA 시 최종 변환된 이미지가 전송되어 이곳에 도달한다.

			S_Log.d(TAG, "mImageCapturePath = " + mImageCapturePath);
			
			// mImageCapturePath now holds the crop output path that cropImage set before launching
			// the cropper.
			uploadImage(mImageCapturePath);

			break;
		}
	}

	/**
	 * Launches the system crop action on the file at mImageCapturePath. It asks for a 1:1 crop of
	 * PICTURE_MAX_SIZE pixels, with the output written to a new temp file. If no activity handles
	 * the crop action, it shows a message and stops.
	 */
	public void cropImage() {
		Uri uri = CommonUtil.uriFromFile(getApplicationContext(), new File(mImageCapturePath));
		// From Android N, file access goes through content URIs, so read and write grants are
		// given to the camera package and, below, to the resolved crop activity.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
			grantUriPermission("com.android.camera"
					, uri
					, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION
			);
		}

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !list.isEmpty() ) {
			grantUriPermission(list.get(0).activityInfo.packageName
					, uri
					, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION
			);
		}

		int size = list.size();
		if (size == 0) {
			CommonUtil.showMessage(getApplicationContext(), "취소 되었습니다.");
			return;
		} else {
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}

			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", PICTURE_MAX_SIZE);
			intent.putExtra("outputY", PICTURE_MAX_SIZE);

			// create temp file to get cropped image
			File file = new File(CommonUtil.getTempDirectory(this));
			File croppedFile = null;
			try {
				// createTempFile gives each crop a unique name in the app's temp directory, so
				// repeated crops do not overwrite each other.
				croppedFile = File.createTempFile("temp_crop", ".jpg", file);
			} catch (IOException e) {
				e.printStackTrace();
				CommonUtil.showMessage(getApplicationContext(),
						"임시 파일 생성에 실패했습니다.");
				return;
			}
			// 크롭된 이미지로 변경해야하기 때문에 수정
			mImageCapturePath = croppedFile.getAbsolutePath();

			// The output URI is granted to the crop activity below as well, so it can write the
			// result there.
			Uri croppedFileUri = CommonUtil.uriFromFile(getApplicationContext(), croppedFile);
			intent.putExtra("output", croppedFileUri);

			Intent actionIntent = new Intent(intent);

			ResolveInfo res = list.get(0);
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
				actionIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				actionIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				grantUriPermission(res.activityInfo.packageName
						, croppedFileUri
						, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION
				);
			}

			// Targets the first matching activity explicitly, so no chooser appears and the URI
			// grants above reach that exact package.
			actionIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

			// 여기서 부른 startActivityForResult()가 완료되면
			// onActivityResult()로 이동한다.
			startActivityForResult(actionIntent,
					1103);
		}
	}

	/**
	 * Uploads the file under the member category and shows a longer waiting message for a gif
	 * extension. On success the server file name becomes profileImg and is shown in the label; any
	 * failure clears profileImg.
	 */
	public void uploadImage(String filename) {
		String ext = S_Util.getFileExt(filename);
		showProgressDlg( ext.toLowerCase().equals("gif")
				? "이미지 변환 중 입니다. 시간이 오래 소요될 수 있습니다." : "이미지를 전송중..." );
		HttpManager.uploadImage(HttpManager.UploadCategory.member
				, filename
				, 0
				, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable e, String response) {
						super.onFailure(e, response);
						hideProgressDlg();
						String msg = "이미지 전송을 실패하였습니다.";
						if (S_Log.isDevMode) {
							msg += "\n오류 : " + response;
						}
						CommonUtil.showMessage(MemberAppendActivity.this, msg);

						profileImg = "";
					}

					@Override
					public void onSuccess(String response) {
						hideProgressDlg();

						ImageUploadData imgData = new ImageUploadData();
						ResponseHeader resHeader = new ResponseHeader();
						if (MyResponseParser.parseUploadImage(response, resHeader, imgData)) {
							profileImg = imgData.getFileName();
							tvProfileImage.setText(profileImg);
						} else {
							profileImg = "";

							String sMessage;
							if( resHeader.getCode() == 911 ) {
								sMessage = resHeader.getMessage();
								if( sMessage == null || sMessage.isEmpty() )
									sMessage = "서버 점검 중입니다.\n확인을 누르시면 앱이 종료됩니다.";
								CommonUtil.showTerminatedDialog(MemberAppendActivity.this, sMessage);
							} else if( resHeader.getCode() == 912 ) {
								sMessage = resHeader.getMessage();
								if( sMessage == null || sMessage.isEmpty() )
									sMessage = "앱을 재시작합니다.";
								CommonUtil.showRestartAppDialog(MemberAppendActivity.this, sMessage);
							} else {
								sMessage = resHeader.getMessage();
								if( sMessage == null || sMessage.isEmpty() )
									sMessage = "이미지 전송을 실패하였습니다.";
								CommonUtil.showMessage(MemberAppendActivity.this, sMessage);
							}
						}
					}
				});
	}

    /**
     * Dismisses any current dialog first, so at most one progress dialog is referenced at a time.
     */
    public void showProgressDlg(String message) {
    	hideProgressDlg();
    	
    	pDialog = new TransparentProgressDialog(this, message);
    	pDialog.hide();
		pDialog.show();
    }
    
    /**
     * Re-displays the existing dialog by hiding and showing it; does nothing when no dialog
     * exists.
     */
    public void reshowProgressDlg() {
    	if( pDialog != null ) {
    		pDialog.hide();
    		pDialog.show();
    	}
    }
    
    /**
     * Always clears the reference, so a later isShowingProgressDlg returns false even if the
     * dialog was not showing.
     */
    public void hideProgressDlg() {
    	if( isShowingProgressDlg() )  pDialog.dismiss();
    	pDialog = null;
    }
    
    public boolean isShowingProgressDlg() {
    	return pDialog != null && pDialog.isShowing();
    }
}
