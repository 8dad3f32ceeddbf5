/*
 * Builds a contact form entirely in code and sends it over the network, using one scrolling column
 * in portrait or two weighted columns in landscape, as the user data passed in selects. onCreate
 * restores the InnovalueUserData, calls buildLayout, creates the ContactForm and starts a
 * ContactRequest load. The load's networkListener fills the two picker lists and rebinds their
 * click handlers. Each picker opens a Dialog holding a ListView, and spinnerState records which
 * picker opened it so onItemClick writes the pick into the right TextView and ContactForm field.
 * The submit button checks the four inputs in order and sends that same ContactForm; sendListener
 * closes the activity on success.
 */
package com.elbelor.sdk.offerwall.innoclick.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelor.sdk.offerwall.innoclick.adapter.SpinnerListAdapter;
import com.elbelor.sdk.offerwall.innoclick.data.ContactForm;
import com.elbelor.sdk.offerwall.innoclick.data.ContactOptions;
import com.elbelor.sdk.offerwall.innoclick.data.InnovalueUserData;
import com.elbelor.sdk.offerwall.innoclick.listener.ContactOptionsListener;
import com.elbelor.sdk.offerwall.innoclick.listener.ContactSendListener;
import com.elbelor.sdk.offerwall.innoclick.listener.ContentListener;
import com.elbelor.sdk.offerwall.innoclick.log.Logger;
import com.elbelor.sdk.offerwall.innoclick.network.ContactRequest;
import com.elbelor.sdk.offerwall.innoclick.util.ColorParser;
import com.elbelor.sdk.offerwall.innoclick.util.Strings;
import com.elbelor.sdk.offerwall.innoclick.view.ViewFactory;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements OnItemClickListener itself, so every picker ListView built by createSpinnerView
 * reports its taps to onItemClick, which then needs spinnerState to know which list was shown.
 */
public class InnovalueContactActivity extends Activity implements OnItemClickListener {
    /**
     * Tag passed to every Logger call in this class, taken from the simple class name.
     */
    static final String logTag = InnovalueContactActivity.class.getSimpleName();

    /**
     * Read from the launching Intent under "mUser", or from saved state under "user_data".
     * Supplies the user for both requests and the ContactForm, the locale code for every
     * Strings.get call after onCreate, and the portrait flag that picks the layout.
     */
    InnovalueUserData userData;
    /**
     * These are not Spinner widgets but the value TextViews returned by createSpinnerRow. Taps on
     * them open the picker dialog, and onItemClick replaces their prompt text with the chosen
     * label.
     */
    TextView firstSpinner, secondSpinner;
    /**
     * Assigned by the add*Input helpers and createMessageEditText while buildLayout runs, in both
     * orientations. The submit handler reads all four, so it depends on buildLayout having
     * finished.
     */
    EditText firstEditText, secondEditText, thirdEditText, messageEditText;

    /**
     * The list inside the most recently opened picker dialog. It is replaced on every
     * showSpinnerDialog call, so the height cap there always applies to the current list.
     */
    private ListView spinnerListView;
    private ProgressBar progressBar;
    /**
     * Only the latest dialog is tracked. onPause and onItemClick dismiss it and clear the field,
     * but only when it is showing.
     */
    private Dialog spinnerDialog;
    /**
     * Holds the picked options and validates the typed inputs. It is built from the same user
     * object as the requests and is handed whole to ContactRequest.send.
     */
    ContactForm contactManager;

    /**
     * Both picker lists stay null until the options request succeeds. The null checks in
     * addFirstSpinner and addSecondSpinner rely on this to keep the pickers from opening early.
     */
    ArrayList firstSpinnerItems = null;
    ArrayList secondSpinnerItems = null;
    /**
     * Parallel to secondSpinnerItems: each index holds the server value for the label at the same
     * index. Both lists are filled in one loop and read with one list position.
     */
    private ArrayList secondSpinnerValues = null;
    private SpinnerListAdapter spinnerAdapter;

    /**
     * Stays 0 until a picker is opened. Opening the first picker sets SPINNER_STATE_SECOND and
     * opening the second sets SPINNER_STATE_FIRST. onItemClick treats SPINNER_STATE_SECOND as a
     * pick from the first list and any other value as a pick from the second list, so any change
     * to this pairing must be made in the handlers and in onItemClick together.
     */
    int spinnerState = 0;
    private static final int SPINNER_STATE_FIRST = 1;
    private static final int SPINNER_STATE_SECOND = 2;

    /*************************************************************************************************
     * Activity Life Cycle
     ************************************************************************************************/

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(logTag, "onCreate()");
        // Passing 0 for both animations turns off the enter transition; finish does the same for
        // the exit.
        overridePendingTransition(0, 0);
        // Must come before setContentView, which runs at the end of buildLayout, or the window
        // rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // After the activity is recreated, the copy stored by onSaveInstanceState is used instead
        // of the Intent extra.
        if (savedInstanceState != null) {
            userData = (InnovalueUserData)savedInstanceState.getSerializable("user_data");
        } else { // No savedInstanceState.
            Intent intent = getIntent();
            // If reading or casting the extra throws, a toast shows the error text in the device
            // language, since no user locale is known yet. The activity then finishes before any
            // layout is built.
            try {
                userData = (InnovalueUserData)intent.getSerializableExtra("mUser");
            } catch (Exception e) {
                Toast.makeText(InnovalueContactActivity.this,
                        Strings.get(Strings.USER_DATA_ERROR, Locale.getDefault().getLanguage()),
                        Toast.LENGTH_LONG).show();
                finish();
                return;
            }
        }

        // The order of these steps matters. buildLayout creates progressBar and every input, so
        // showProgress and all the handlers depend on it. contactManager must exist before the
        // user can tap submit or pick an option.
        buildLayout();
        contactManager = new ContactForm(userData.getUser());
        showProgress();
        // Runs in the background of the UI; its result arrives in networkListener.done, which
        // hides the progress bar and fills the pickers.
        new ContactRequest(this, userData.getUser(), networkListener).load();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(logTag, "onResume()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug(logTag, "onPause()");

        // Close the Spinner before going to background.
        if (spinnerDialog != null) {
            if (spinnerDialog.isShowing()) {
                spinnerDialog.dismiss();
                spinnerDialog = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(logTag, "onDestroy()");
    }

    @Override
    public void finish() {
        // Overridden so that every exit closes without an exit animation, whether it comes from
        // the title bar buttons, the success listener or the user-data error.
        super.finish();
        overridePendingTransition(0, 0);
    }

    /*************************************************************************************************
     * Init InnoClick UI
     ************************************************************************************************/

    private void populateSpinners(final ContactOptions itemList) {
        // Rebuilds all three lists from scratch on each successful load. The first picker always
        // gets the same three localized entries. The second gets one label and one value per
        // server option, in server order. A result with no options leaves the second picker with
        // an empty list.
        firstSpinnerItems = new ArrayList();
        secondSpinnerItems = new ArrayList();
        secondSpinnerValues = new ArrayList();

        firstSpinnerItems.add(Strings.get(Strings.FIRST_SPINNER_ITEM_ONE, userData.getUser().getLocaleCode()));
        firstSpinnerItems.add(Strings.get(Strings.FIRST_SPINNER_ITEM_TWO, userData.getUser().getLocaleCode()));
        firstSpinnerItems.add(Strings.get(Strings.FIRST_SPINNER_ITEM_THREE, userData.getUser().getLocaleCode()));

        // Label and value come from the same index, which keeps secondSpinnerValues aligned with
        // secondSpinnerItems. For example, option 2's label sits at index 2 of one list and its
        // value at index 2 of the other.
        for(int i = 0; i < itemList.getOptions().size(); i++) {
            secondSpinnerItems.add(itemList.getOption(i).getLabel());
            secondSpinnerValues.add(itemList.getOption(i).getValue());
        }
    }

    /*************************************************************************************************
     * Create UI components
     ************************************************************************************************/

    private LinearLayout createContainerLayout() {
        // Holds the four header texts in portrait only; its height wraps whatever it contains.
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(ColorParser.parse("#ff6f6f6f"));
        return linearLayout;
    }

    /**
     * Fixed at 35dp high, with 13dp text in landscape and 14dp in portrait. The padding values are
     * raw pixels, unlike the dp height, so they do not scale with screen density.
     */
    private TextView createTitleView() {
        TextView textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ViewFactory.dpToPx(InnovalueContactActivity.this, 35)));
        textView.setText(Strings.get(Strings.TITLE, userData.getUser().getLocaleCode()));
        textView.setPadding(30, 10, 30, 10);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setTextColor(ColorParser.parse("#fffedd51"));

        if (userData.isScreenOrientationPortrait()) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }
        return textView;

    }

    /**
     * In portrait this text sits on the container background from createContainerLayout. In
     * landscape there is no such container, so it is drawn in the dark color on the right column,
     * one size smaller.
     */
    private TextView createDescriptionView() {
        TextView textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ViewFactory.dpToPx(InnovalueContactActivity.this, 25)));
        textView.setText(Strings.get(Strings.DESCRIPTION, userData.getUser().getLocaleCode()));
        textView.setPadding(50, 3, 30, 3);
        textView.setGravity(Gravity.LEFT | Gravity.TOP);

        if (userData.isScreenOrientationPortrait()) {
            textView.setTextColor(ColorParser.parse("#ffffffff"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            textView.setTextColor(ColorParser.parse("#ff3b3b3b"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        }
        return textView;
    }

    /**
     * Uses the same 25dp geometry and orientation-dependent color and size as
     * createDescriptionView; only the text differs.
     */
    private TextView createLabelView() {
        TextView textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ViewFactory.dpToPx(InnovalueContactActivity.this, 25)));
        textView.setText(Strings.get(Strings.LABEL, userData.getUser().getLocaleCode()));
        textView.setPadding(50, 3, 30, 3);
        textView.setGravity(Gravity.LEFT | Gravity.TOP);
        textView.setTextColor(ColorParser.parse("#ffffffff"));

        if(userData.isScreenOrientationPortrait()){
            textView.setTextColor(ColorParser.parse("#ffffffff"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        }else{
            textView.setTextColor(ColorParser.parse("#ff3b3b3b"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
        }
        return textView;
    }

    /**
     * Same styling as createLabelView, except the bottom padding is 10px instead of 3px, which
     * leaves more space under the last header line.
     */
    private TextView createHintView() {
        TextView textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, ViewFactory.dpToPx(InnovalueContactActivity.this, 25)));
        textView.setText(Strings.get(Strings.HINT, userData.getUser().getLocaleCode()));
        textView.setPadding(50, 3, 30, 10);
        textView.setGravity(Gravity.LEFT | Gravity.TOP);
        textView.setTextColor(ColorParser.parse("#ffffffff"));

        if(userData.isScreenOrientationPortrait()){
            textView.setTextColor(ColorParser.parse("#ffffffff"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        }else{
            textView.setTextColor(ColorParser.parse("#ff3b3b3b"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
        }
        return textView;
    }

    /**
     * The null check keeps the picker closed until populateSpinners has run. After a successful
     * load, bindClickListeners replaces this handler with one that has no check.
     */
    private void addFirstSpinner(final LinearLayout column, final String header) {
        firstSpinner = createSpinnerRow(column, header);

        firstSpinner.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (firstSpinnerItems != null) {
                    showSpinnerDialog(firstSpinnerItems);
                    spinnerState = SPINNER_STATE_SECOND;
                }
            }
        });
    }

    /**
     * Mirrors addFirstSpinner for the second list, but sets the opposite state value, so
     * onItemClick writes into secondSpinner.
     */
    private void addSecondSpinner(final LinearLayout column, final String header) {
        secondSpinner = createSpinnerRow(column, header);

        secondSpinner.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (secondSpinnerItems != null) {
                    showSpinnerDialog(secondSpinnerItems);
                    spinnerState = SPINNER_STATE_FIRST;
                }
            }
        });
    }

    /**
     * The inputType code is read by createInputRow: 0 keeps the EditText default, 1 selects email
     * input and 2 selects phone input. Every row helper adds its row to the given column.
     */
    private void addFirstInput(final LinearLayout column, final String header, final String hint, final int inputType) {
        firstEditText = createInputRow(column, header, hint, inputType);
    }

    private void addSecondInput(final LinearLayout column, final String header, final String hint, final int inputType) {
        secondEditText = createInputRow(column, header, hint, inputType);
    }

    private void addThirdInput(final LinearLayout column, final String header, final String hint, final int inputType) {
        thirdEditText = createInputRow(column, header, hint, inputType);
    }

    /**
     * Fixed at 40dp in portrait, where the parent scrolls. In landscape its height is 0 with
     * weight 1, taking a share of the right column. The right column's weights are 4.3, 1, 3.2 and
     * 1.5, which sum to 10, so this section gets a tenth of the column height.
     */
    private LinearLayout createSectionLayout(){
        LinearLayout linearLayout = new LinearLayout(this);

        if (userData.isScreenOrientationPortrait()) {
            linearLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, ViewFactory.dpToPx(InnovalueContactActivity.this, 40)));
        } else {
            linearLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
        }
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        return linearLayout;
    }

    /**
     * Shows MESSAGE_HINT, the same string that createMessageEditText uses as its hint, so the text
     * appears both above the box and inside it while it is empty.
     */
    private TextView createNoteView() {
        TextView textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        textView.setText(Strings.get(Strings.MESSAGE_HINT, userData.getUser().getLocaleCode()));
        textView.setPadding(30, 0, 0, 0);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setTextColor(ColorParser.parse("#ff3b3b3b"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);

        return textView;
    }

    /**
     * Fixed at 100dp in portrait. In landscape it has weight 3.2 of the right column's total of
     * 10, which is 32%, e.g. 320px of a 1000px column. Its side padding of 30px matches the other
     * rows' left inset.
     */
    private LinearLayout createMessageContainer(){
        LinearLayout linearLayout = new LinearLayout(this);

        if (userData.isScreenOrientationPortrait()) {
            linearLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, ViewFactory.dpToPx(InnovalueContactActivity.this, 100)));
        } else {
            linearLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 0, 3.2f));
        }
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(30, 0, 30, 0);

        return linearLayout;
    }

    /**
     * The 2px padding lets this layout's own background show as a frame around the white EditText
     * placed inside it.
     */
    private LinearLayout createBorderedLayout(){
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(2, 2, 2, 2);
        // setBackground exists only from API 16 (JELLY_BEAN); older versions need
        // setBackgroundDrawable for the same effect. Every background set in this class uses the
        // same version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            linearLayout.setBackground(new ColorDrawable(0xffdcdcdc));
        } else {
            linearLayout.setBackgroundDrawable(new ColorDrawable(0xffdcdcdc));
        }

        return linearLayout;
    }

    private EditText createMessageEditText() {
        EditText editText = new EditText(this);
        editText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        editText.setPadding(10, 10, 10, 10);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
        editText.setGravity(Gravity.LEFT | Gravity.TOP);

        // Set limit on message length.
        InputFilter[] FilterArray = new InputFilter[1];
        // LengthFilter caps both typed and pasted text at 255 characters. setFilters replaces any
        // filters the EditText already had rather than adding to them.
        FilterArray[0] = new InputFilter.LengthFilter(255);
        editText.setFilters(FilterArray);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            editText.setBackground(new ColorDrawable(0xffffffff));
        } else {
            editText.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        }
        editText.setTextColor(ColorParser.parse("#ff3b3b3b"));
        editText.setHint(Strings.get(Strings.MESSAGE_HINT, userData.getUser().getLocaleCode()));

        return editText;
    }

    /**
     * Fixed at 50dp in portrait. In landscape it has weight 1.5 of 10, which is 15% of the right
     * column. The 15px top and bottom padding shrinks the button inside it.
     */
    private LinearLayout createButtonContainer(){
        LinearLayout linearLayout = new LinearLayout(this);
        if (userData.isScreenOrientationPortrait()) {
            linearLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, ViewFactory.dpToPx(InnovalueContactActivity.this, 50)));
        } else {
            linearLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 0, 1.5f));
        }
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(30, 15, 30, 15);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        return linearLayout;
    }

    /**
     * A TextView styled and clicked like a button, with the text filling the whole padded
     * container.
     */
    private TextView createSubmitButton(){
        TextView textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        textView.setText(Strings.get(Strings.SUBMIT, userData.getUser().getLocaleCode()));
        textView.setBackgroundColor(ColorParser.parse("#ffee443a"));
        textView.setTextColor(ColorParser.parse("#ffffffff"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Validate each input in turn; focus the first invalid one.
                if(contactManager.isValidFirstInput(firstEditText.getText().toString())){
                    // Checking stops at the first field that fails, so one tap shows at most one
                    // toast. For example, a valid first input with a bad email focuses
                    // secondEditText and shows the text from contactManager.getMessage(), which is
                    // read right after the failing check.
                    if(contactManager.isValidEmail(secondEditText.getText().toString())){
                        if(contactManager.isValidPhone(thirdEditText.getText().toString())){
                            if(contactManager.isValidMessage(messageEditText.getText().toString())){
                                // The progress bar stays visible until sendListener.done hides it.
                                // The ContactForm sent here is the same one that onItemClick
                                // filled with the picked options.
                                showProgress();
                                new ContactRequest(InnovalueContactActivity.this, userData.getUser(), sendListener).send(contactManager);
                            }else{
                                // Making the field focusable in touch mode lets requestFocus
                                // succeed while the user is touching the screen, so the cursor
                                // moves to the field that failed.
                                messageEditText.setFocusableInTouchMode(true);
                                messageEditText.requestFocus();
                                Toast.makeText(InnovalueContactActivity.this, contactManager.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }else{
                            thirdEditText.setFocusableInTouchMode(true);
                            thirdEditText.requestFocus();
                            Toast.makeText(InnovalueContactActivity.this, contactManager.getMessage(), Toast.LENGTH_LONG).show();

                        }
                    }else{
                        secondEditText.setFocusableInTouchMode(true);
                        secondEditText.requestFocus();
                        Toast.makeText(InnovalueContactActivity.this, contactManager.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }else{
                    firstEditText.setFocusableInTouchMode(true);
                    firstEditText.requestFocus();
                    Toast.makeText(InnovalueContactActivity.this, contactManager.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

        return textView;
    }

    /**
     * Width 0 with weight 1, so the left and right columns split equally whatever width is left
     * after the 1px divider between them.
     */
    private LinearLayout createColumnLayout(){
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LayoutParams(0, LayoutParams.FILL_PARENT, 1));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        return linearLayout;
    }

    /**
     * Stores the bar in progressBar, which showProgress and hideProgress toggle. The 100 by 100
     * size is in raw pixels, and the bar is centred in its RelativeLayout.
     */
    private View createLoadingView(){
        RelativeLayout relativeLayout = new RelativeLayout(this);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(progressBar, params);
        return relativeLayout;
    }

    /**
     * Builds the whole view tree off screen and sets it as the content at the end. Both branches
     * create both pickers, the three inputs, the message field and the submit button, so every
     * field the handlers use is set whichever orientation applies.
     */
    private void buildLayout() {
        // Locks the orientation to the one the layout is built for. Landscape still follows the
        // sensor, so it can flip between the two landscape sides.
        if (userData.isScreenOrientationPortrait()) { // Vertical
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else { // Horizontal
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // Add FrameLayout(root).
        FrameLayout frameLayout = new FrameLayout(InnovalueContactActivity.this);
        frameLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        frameLayout.setBackgroundColor(ColorParser.parse("#ffffffff"));

        // Add LayoutLoading.
        LinearLayout loadinglayout = new LinearLayout(InnovalueContactActivity.this);
        loadinglayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        loadinglayout.addView(createLoadingView());
        // Added first, so the loading layer is drawn beneath the content layer in the FrameLayout.
        frameLayout.addView(loadinglayout);

        // Add LinearLayout(content). Holds the title bar and either the vertical or the horizontal content.
        LinearLayout linearLayout = new LinearLayout(InnovalueContactActivity.this);
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        frameLayout.addView(linearLayout);

        // Add title bar.
        linearLayout.addView(ViewFactory.createTitleBar(InnovalueContactActivity.this, this.contactListener, this.userData, "contact"));

        // Portrait builds one column of fixed-height rows inside a ScrollView. The headers come
        // first, then the pickers and inputs separated by dividers, then the message box and the
        // button.
        if (userData.isScreenOrientationPortrait()) {
            /*=============== Vertical ========================*/
            ScrollView scrollView = new ScrollView(this);
            scrollView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            scrollView.setBackgroundColor(ColorParser.parse("#ffffffff"));
            linearLayout.addView(scrollView);

            // Add LinearLayoutV(sub content).
            LinearLayout layoutV = new LinearLayout(InnovalueContactActivity.this);
            layoutV.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            layoutV.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(layoutV);

            // Add LinearLayout (TitleLayoutV)
            LinearLayout titleLayoutV = createContainerLayout();
            layoutV.addView(titleLayoutV);

            // Add TextView(Title) to "TitleLayoutV"
            titleLayoutV.addView(createTitleView());

            //Add TextView(Content2) to "TitleLayoutV"
            titleLayoutV.addView(createDescriptionView());

            //Add TextView(Content3) to "TitleLayoutV"
            titleLayoutV.addView(createLabelView());

            //Add TextView(Content4) to "TitleLayoutV"
            titleLayoutV.addView(createHintView());

            // Add 1st Spinner
            addFirstSpinner(layoutV, Strings.get(Strings.FIRST_SPINNER_HEADER, userData.getUser().getLocaleCode()));

            //Add Divider
            layoutV.addView(createDividerView());

            // Add 2nd Spinner
            addSecondSpinner(layoutV, Strings.get(Strings.SECOND_SPINNER_HEADER, userData.getUser().getLocaleCode()));

            //Add Divider
            layoutV.addView(createDividerView());

            // Add 1st Input (EditText)
            addFirstInput(layoutV, Strings.get(Strings.FIRST_INPUT_HEADER, userData.getUser().getLocaleCode()), Strings.get(Strings.FIRST_INPUT_HEADER, userData.getUser().getLocaleCode()), 0);

            //Add Divider
            layoutV.addView(createDividerView());

            // Add 2nd Input (EditText)
            addSecondInput(layoutV, Strings.get(Strings.EMAIL_HEADER, userData.getUser().getLocaleCode()), Strings.get(Strings.EMAIL_HINT, userData.getUser().getLocaleCode()), 1);

            //Add Divider
            layoutV.addView(createDividerView());

            // Add 3rd Input (EditText)
            addThirdInput(layoutV, Strings.get(Strings.PHONE_HEADER, userData.getUser().getLocaleCode()), Strings.get(Strings.PHONE_HINT, userData.getUser().getLocaleCode()), 2);

            //Add Divider
            layoutV.addView(createDividerView());

            // Add Weight 1
            LinearLayout layoutWeight1 = createSectionLayout();
            // This section holds the note text above the message box.
            layoutV.addView(layoutWeight1);

            //Add Note TextView
            layoutWeight1.addView(createNoteView());

            // Add Weight 3
            LinearLayout layoutWeight3 = createMessageContainer();
            layoutV.addView(layoutWeight3);

            //Add Weight 3-1
            LinearLayout layoutWeight3_1 = createBorderedLayout();
            layoutWeight3.addView(layoutWeight3_1);

            //Add EditText (messageEditText)
            messageEditText = createMessageEditText();
            layoutWeight3_1.addView(messageEditText);

            //Add Weight 1.5
            LinearLayout layoutWeight15 =  createButtonContainer();
            layoutV.addView(layoutWeight15);

            // Add SubmitButton.
            layoutWeight15.addView(createSubmitButton());

        }else {  // Horizontal: Two Columns
            /*=============== Horizontal ========================*/

            // Add LinearLayout(two columns)
            LinearLayout layoutCards = new LinearLayout(InnovalueContactActivity.this);
            // Landscape splits the screen into a left column for the pickers and inputs and a
            // right column for the headers, message box and button.
            layoutCards.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            layoutCards.setBackgroundColor(ColorParser.parse("#ffffffff"));
            layoutCards.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.addView(layoutCards);

            // Add LinearLayout(Left Column)
            LinearLayout leftColumn = createColumnLayout();
            layoutCards.addView(leftColumn);

            // Add 1st Spinner
            addFirstSpinner(leftColumn, Strings.get(Strings.FIRST_SPINNER_HEADER, userData.getUser().getLocaleCode()));

            //Add Divider
            leftColumn.addView(createDividerView());

            // Add 2nd Spinner
            addSecondSpinner(leftColumn, Strings.get(Strings.SECOND_SPINNER_HEADER, userData.getUser().getLocaleCode()));

            //Add Divider
            leftColumn.addView(createDividerView());

            // Add 1st Input (EditText)
            addFirstInput(leftColumn, Strings.get(Strings.FIRST_INPUT_HEADER, userData.getUser().getLocaleCode()), Strings.get(Strings.FIRST_INPUT_HEADER, userData.getUser().getLocaleCode()), 0);

            //Add Divider
            leftColumn.addView(createDividerView());

            // Add 2nd Input (EditText)
            addSecondInput(leftColumn, Strings.get(Strings.EMAIL_HEADER, userData.getUser().getLocaleCode()), Strings.get(Strings.EMAIL_HINT, userData.getUser().getLocaleCode()), 1);

            //Add Divider
            leftColumn.addView(createDividerView());

            // Add 3rd Input (EditText)
            addThirdInput(leftColumn, Strings.get(Strings.PHONE_HEADER, userData.getUser().getLocaleCode()), Strings.get(Strings.PHONE_HINT, userData.getUser().getLocaleCode()), 2);

            //Add Divider
            leftColumn.addView(createDividerView());

            // Add LinearLayout(Divider)
            LinearLayout dividerColumn = new LinearLayout(InnovalueContactActivity.this);
            // A 1px-wide vertical line between the columns. Its width is fixed, so the two
            // weighted columns share the rest.
            dividerColumn.setLayoutParams(new LayoutParams(1, LayoutParams.FILL_PARENT));
            dividerColumn.setOrientation(LinearLayout.VERTICAL);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                dividerColumn.setBackground(new ColorDrawable(0xffdcdcdc));
            } else {
                dividerColumn.setBackgroundDrawable(new ColorDrawable(0xffdcdcdc));
            }
            layoutCards.addView(dividerColumn);

            // Add LinearLayout(Right Column)
            LinearLayout rightColumn = createColumnLayout();
            layoutCards.addView(rightColumn);

            //Add LinearLayout (V) to "RightColumn"
            LinearLayout layoutRightV = new LinearLayout(this);
            // Weight 4.3 of the right column's total of 10 holds the four header texts. For
            // example, this block gets 430px of a 1000px column.
            layoutRightV.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 4.3f));
            layoutRightV.setOrientation(LinearLayout.VERTICAL);
            rightColumn.addView(layoutRightV);

            // Add TextView(Title) to "layoutRightV"
            layoutRightV.addView(createTitleView());

            //Add TextView(Content2) to "layoutRightV"
            layoutRightV.addView(createDescriptionView());

            //Add TextView(Content3) to "layoutRightV"
            layoutRightV.addView(createLabelView());

            //Add TextView(Content4) to "layoutRightV"
            layoutRightV.addView(createHintView());

            //Add Weight 1
            LinearLayout layoutWeight1 = createSectionLayout();
            rightColumn.addView(layoutWeight1);

            //Add Note TextView
            layoutWeight1.addView(createNoteView());

            // Add Weight 3
            LinearLayout layoutWeight3 = createMessageContainer();
            rightColumn.addView(layoutWeight3);

            //Add Weight 3-1
            LinearLayout layoutWeight3_1 = createBorderedLayout();
            layoutWeight3.addView(layoutWeight3_1);

            //Add EditText (messageEditText)
            messageEditText = createMessageEditText();
            layoutWeight3_1.addView(messageEditText);

            //Add Weight 1.5
            LinearLayout layoutWeight15 =  createButtonContainer();
            rightColumn.addView(layoutWeight15);

            // Add SubmitButton.
            layoutWeight15.addView(createSubmitButton());
        }

        // Runs last, once the whole tree exists. The requestWindowFeature call in onCreate had to
        // come before this point.
        setContentView(frameLayout);
    }

    /**
     * Called after a successful options load. The literals 2 and 1 equal SPINNER_STATE_SECOND and
     * SPINNER_STATE_FIRST, so the pairing matches the handlers from addFirstSpinner and
     * addSecondSpinner. There is no null check here because populateSpinners has just filled both
     * lists.
     */
    final void bindClickListeners() {
        firstSpinner.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                showSpinnerDialog(firstSpinnerItems);
                spinnerState = 2;
            }
        });

        secondSpinner.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                showSpinnerDialog(secondSpinnerItems);
                spinnerState = 1;
            }
        });
    }

    /*************************************************************************************************
     * Spinner UI
     ************************************************************************************************/

    // Shows a dialog listing the given spinner items.
    private void showSpinnerDialog(final ArrayList list) {
        Logger.debug(logTag, "showSpinnerList()");

        // A new Dialog is created for every open, and the reference to the previous one is
        // overwritten.
        spinnerDialog = new Dialog(this);
        // As for the activity, the dialog's window feature must be requested before
        // setContentView.
        spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background means only the padded white panel from
        // createSpinnerView is visible.
        spinnerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = createSpinnerView(list);
        spinnerDialog.setContentView(view);

        // With more than six entries, the list is capped at 360dp and scrolls. For example, seven
        // options give a 360dp list, while six keep the FILL_PARENT height from createSpinnerView.
        if (list.size() > 6) {
            ViewGroup.LayoutParams param = spinnerListView.getLayoutParams();
            param.height = ViewFactory.dpToPx(this, 360);
            // Copies the width and the new height into LinearLayout.LayoutParams, the type that
            // matches the LinearLayout parent the list sits in.
            spinnerListView.setLayoutParams(new LinearLayout.LayoutParams(param));
        }

        // The back key closes the dialog, but a tap outside it does not. Either way, spinnerState
        // keeps the value set when the dialog opened.
        spinnerDialog.setCanceledOnTouchOutside(false);
        spinnerDialog.setCancelable(true);
        spinnerDialog.show();
    }

    /**
     * Builds the dialog body: a white padded LinearLayout holding a 270dp-wide ListView. It also
     * stores that list and its adapter in fields for showSpinnerDialog to resize.
     */
    private View createSpinnerView(final ArrayList items) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(ColorParser.parse("#ffffffff"));
        linearLayout.setPadding(10, 10, 10, 10);

        spinnerListView = new ListView(this);

        spinnerListView.setLayoutParams(new AbsListView.LayoutParams(ViewFactory.dpToPx(this, 270), LayoutParams.FILL_PARENT));
        spinnerListView.setCacheColorHint(ColorParser.parse("#00000000"));
        spinnerListView.setHorizontalFadingEdgeEnabled(false);
        spinnerListView.setVerticalFadingEdgeEnabled(false);
        spinnerListView.setDivider(new ColorDrawable(0xffdcdcdc));
        spinnerListView.setDividerHeight(1);
        spinnerListView.setFastScrollEnabled(false);
        spinnerListView.setFooterDividersEnabled(false);
        spinnerListView.setHeaderDividersEnabled(false);
        spinnerListView.setSmoothScrollbarEnabled(true);
        spinnerAdapter = new SpinnerListAdapter(this, items);
        spinnerListView.setAdapter(spinnerAdapter);
        // Taps go to this activity's onItemClick, which maps the position back to a list through
        // spinnerState.
        spinnerListView.setOnItemClickListener(this);

        linearLayout.addView(spinnerListView);
        return linearLayout;
    }

    /*************************************************************************************************
     * Spinner & EditText rows
     ************************************************************************************************/

    private TextView createSpinnerRow(final LinearLayout parent, final String header) {
        // Each row is split 3:7 by weight, giving the label 30% and the value 70% of the width,
        // e.g. 300px and 700px of 1000px. The row is 50dp high in portrait. In landscape it has
        // weight 2, so the five rows of the left column share its height equally, while the 1px
        // dividers keep their fixed height.
        LinearLayout contentLayout = new LinearLayout(this);

        if(userData.isScreenOrientationPortrait()){
            contentLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, ViewFactory.dpToPx(InnovalueContactActivity.this, 50)));
        }else{
            contentLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 0, 2));
        }
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        parent.addView(contentLayout);

        //Add LinearLayout(spinnerLabelLayout) to "contentLayout"
        LinearLayout spinnerLabelLayout = new LinearLayout(this);
        spinnerLabelLayout.setLayoutParams(new LayoutParams(0, ViewFactory.dpToPx(InnovalueContactActivity.this, 50), 3));
        spinnerLabelLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(spinnerLabelLayout);

        //Add TextView(header) to "spinnerLabelLayout"
        TextView spinnerLabel = new TextView(this);
        spinnerLabel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        spinnerLabel.setText(header);
        spinnerLabel.setPadding(30, 0, 0, 0);
        spinnerLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        spinnerLabel.setTextColor(ColorParser.parse("#ff3b3b3b"));
        spinnerLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        spinnerLabelLayout.addView(spinnerLabel);

        //Add LinearLayout(spinnerValueLayout) to "contentLayout"
        LinearLayout spinnerValueLayout = new LinearLayout(this);
        spinnerValueLayout.setLayoutParams(new LayoutParams(0, ViewFactory.dpToPx(InnovalueContactActivity.this, 50), 7));
        spinnerValueLayout.setOrientation(LinearLayout.VERTICAL);
        spinnerValueLayout.setGravity(Gravity.CENTER);
        spinnerValueLayout.setPadding(0, 0, 30, 0);
        contentLayout.addView(spinnerValueLayout);

        //Add LinearLayout to "spinnerValueLayout"
        LinearLayout spinnerBorder = new LinearLayout(this);
        // The 2px padding on every side lets this layout's background show as a frame around the
        // white text placed inside it.
        spinnerBorder.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            spinnerBorder.setBackground(new ColorDrawable(0xffdcdcdc));
        } else {
            spinnerBorder.setBackgroundDrawable(new ColorDrawable(0xffdcdcdc));
        }
        spinnerBorder.setOrientation(LinearLayout.VERTICAL);
        spinnerBorder.setGravity(Gravity.CENTER);
        spinnerBorder.setPadding(2, 2, 2, 2);
        spinnerValueLayout.addView(spinnerBorder);

        //Add TextView(spinnerText) to "spinnerBorder"
        TextView spinnerText = new TextView(this);
        spinnerText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        spinnerText.setPadding(25, 15, 10, 15);
        spinnerText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        spinnerText.setTextColor(ColorParser.parse("#ff3b3b3b"));
        // Shows the localized prompt until onItemClick replaces it with the chosen label.
        spinnerText.setText(Strings.get(Strings.SPINNER_PROMPT, userData.getUser().getLocaleCode()));
        spinnerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            spinnerText.setBackground(new ColorDrawable(0xffffffff));
        } else {
            spinnerText.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        }
        spinnerBorder.addView(spinnerText);

        // Returns the inner TextView, which is what the click handlers are attached to and what
        // onItemClick writes into.
        return spinnerText;
    }

    /**
     * Uses the same 3:7 row split and orientation-dependent height as createSpinnerRow, but places
     * a single-line EditText in the value side. It returns that EditText so the add*Input helpers
     * can store it.
     */
    private EditText createInputRow(final LinearLayout parent, final String header, final String hints, final int whatInput) {
        LinearLayout contentLayout = new LinearLayout(this);

        if(userData.isScreenOrientationPortrait()){
            contentLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, ViewFactory.dpToPx(InnovalueContactActivity.this, 50)));
        }else{
            contentLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 0, 2));
        }
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        parent.addView(contentLayout);

        //Add LinearLayout(inputLabelLayout) to "contentLayout"
        LinearLayout inputLabelLayout = new LinearLayout(InnovalueContactActivity.this);
        inputLabelLayout.setLayoutParams(new LayoutParams(0, ViewFactory.dpToPx(InnovalueContactActivity.this, 50), 3));
        inputLabelLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(inputLabelLayout);

        //Add TextView(header) to "inputLabelLayout"
        TextView inputLabel = new TextView(InnovalueContactActivity.this);
        inputLabel.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        inputLabel.setText(header);
        inputLabel.setPadding(30, 0, 0, 0);
        inputLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        inputLabel.setTextColor(ColorParser.parse("#ff3b3b3b"));
        inputLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        inputLabelLayout.addView(inputLabel);

        //Add LinearLayout(inputValueLayout2) to "contentLayout"
        LinearLayout inputValueLayout2 = new LinearLayout(InnovalueContactActivity.this);
        inputValueLayout2.setLayoutParams(new LayoutParams(0, ViewFactory.dpToPx(InnovalueContactActivity.this, 50), 7));
        inputValueLayout2.setOrientation(LinearLayout.VERTICAL);
        // Lets the row container itself take focus, including in touch mode, alongside the
        // EditText it contains.
        inputValueLayout2.setFocusable(true);
        inputValueLayout2.setFocusableInTouchMode(true);
        inputValueLayout2.setGravity(Gravity.CENTER);
        inputValueLayout2.setPadding(0, 5, 30, 5);
        contentLayout.addView(inputValueLayout2);

        //Add LinearLayout to "inputValueLayout2"
        LinearLayout inputBorder = new LinearLayout(InnovalueContactActivity.this);
        inputBorder.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            inputBorder.setBackground(new ColorDrawable(0xffdcdcdc));
        } else {
            inputBorder.setBackgroundDrawable(new ColorDrawable(0xffdcdcdc));
        }
        inputBorder.setOrientation(LinearLayout.VERTICAL);
        inputBorder.setGravity(Gravity.CENTER);
        // Only the bottom padding is set, so the background shows as a 2px line under the EditText
        // instead of a full frame.
        inputBorder.setPadding(0, 0, 0, 2);
        inputValueLayout2.addView(inputBorder);

        //Add EditText(inputEditText) to "inputBorder"
        EditText inputEditText = new EditText(InnovalueContactActivity.this);
        inputEditText.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        inputEditText.setPadding(25, 15, 10, 15);
        inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            inputEditText.setBackground(new ColorDrawable(0xffffffff));
        } else {
            inputEditText.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        }
        inputEditText.setSingleLine();
        inputEditText.setTextColor(ColorParser.parse("#ff3b3b3b"));
        // Any code other than 1 or 2, such as the 0 used for the first input, leaves the input
        // type unchanged.
        if (whatInput == 1) {
            inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if(whatInput == 2){
            inputEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        }

        inputEditText.setHint(hints);
        inputBorder.addView(inputEditText);

        return inputEditText;
    }

    /**
     * Creates a divider line between rows.
     */
    private View createDividerView() {
        // A 1px-high row whose weights of 2, 94 and 2 leave gaps at both ends and draw the line
        // across 94/98 of the width, e.g. 940px of 980px.
        LinearLayout dividerSection = new LinearLayout(this);
        dividerSection.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 1));
        dividerSection.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout dividerLabelLayout = new LinearLayout(this);
        dividerLabelLayout.setLayoutParams(new LayoutParams(0, LayoutParams.FILL_PARENT, 2));
        dividerSection.addView(dividerLabelLayout);

        LinearLayout dividerValueLayout = new LinearLayout(this);
        dividerValueLayout.setLayoutParams(new LayoutParams(0, LayoutParams.FILL_PARENT, 94));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            dividerValueLayout.setBackground(new ColorDrawable(0xffdcdcdc));
        } else {
            dividerValueLayout.setBackgroundDrawable(new ColorDrawable(0xffdcdcdc));
        }
        dividerSection.addView(dividerValueLayout);

        LinearLayout emptyRight = new LinearLayout(this);
        emptyRight.setLayoutParams(new LayoutParams(0, LayoutParams.FILL_PARENT, 2));
        dividerSection.addView(emptyRight);

        return dividerSection;
    }

    final void showProgress() {
        // progressBar is assigned only in createLoadingView, so this call works only after
        // buildLayout has run.
        progressBar.setVisibility(View.VISIBLE);
    }

    final void hideProgress() {
        // GONE removes the bar from the layout as well as hiding it, and showProgress brings it
        // back for the send request.
        progressBar.setVisibility(View.GONE);
    }

    /*************************************************************************************************
     * Event Listeners
     ************************************************************************************************/

    private final ContentListener contactListener = new ContentListener() {
        // Both title bar buttons end the activity. This field is initialized when the object is
        // constructed, before onCreate runs, so buildLayout can already pass it to createTitleBar.
        public void onBackClick() {
            finish();
        }

        public void onCloseClick() {
            finish();
        }
    };

    private final ContactOptionsListener networkListener = new ContactOptionsListener() {
        @Override
        public void done(ContactOptions result, String status) {
            // The progress bar is hidden whether the load succeeded or failed.
            hideProgress();

            // Only the status "nxs", compared without regard to case, fills the pickers. Any other
            // status is shown as a toast and the lists stay null, so the guarded handlers keep
            // both pickers closed.
            if (status.equalsIgnoreCase("nxs")) {
                // We got a list of Spinner contents.
                populateSpinners(result);
                bindClickListeners();
            } else {
                Toast.makeText(InnovalueContactActivity.this, status, Toast.LENGTH_LONG).show();
            }

        }
    };

    ContactSendListener sendListener = new ContactSendListener() {
        @Override
        public void done(String status) {
            // The progress bar is hidden on every outcome, so the user can tap submit again after
            // a failure.
            hideProgress();

            // On the status "sxs", compared without regard to case, the activity shows a localized
            // confirmation and closes. Any other status is shown as a toast and the form keeps its
            // contents for another try.
            if (status.equalsIgnoreCase("sxs")) {
                // Our submission of Contact request succeeded.
                Logger.debug("ContactCallBack", "Contact Inquiry Sent Successfully.");

                String message = Strings.get(Strings.CONTACT_SENT, userData.getUser().getLocaleCode());
                Toast.makeText(InnovalueContactActivity.this, message, Toast.LENGTH_LONG).show();

                finish();
            } else {
                Toast.makeText(InnovalueContactActivity.this, status, Toast.LENGTH_LONG).show();
            }
        }
    };

    public void onItemClick(AdapterView<?> listView, View itemView, int pos, long id) {
        // Logs the tapped position and the current picker state.
        Logger.error(logTag, "onItemClick : poistion=" + pos + ", current_spinner_state=" + spinnerState);

        // The dialog is dismissed before the choice is applied, so each tap both closes the picker
        // and records the selection.
        if (spinnerDialog != null) {
            if (spinnerDialog.isShowing()) {
                spinnerDialog.dismiss();
                spinnerDialog = null;
            }
        }

        // SPINNER_STATE_SECOND means the first picker was opened, following the pairing set in the
        // click handlers.
        if (spinnerState == SPINNER_STATE_SECOND) {

            // The size check ignores any position beyond the end of the list.
            if(firstSpinnerItems.size() > pos) {
                firstSpinner.setText((CharSequence) firstSpinnerItems.get( pos ));
                // The first option is stored as its one-based position, e.g. the third entry, at
                // pos 2, stores "3".
                contactManager.setFirstOption(String.valueOf(pos+1));
            }

        } else {
            if(secondSpinnerItems.size() > pos){
                secondSpinner.setText( (CharSequence) secondSpinnerItems.get( pos ) );
                // The second option stores the server value at the same index, not the label that
                // is shown.
                contactManager.setSecondOption((String) secondSpinnerValues.get( pos ));
            }
        }

    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.debug(logTag, "onSaveInstanceState");
        // Saves userData under the key that onCreate reads back, so a recreated activity rebuilds
        // the same layout and reloads the options.
        outState.putSerializable("user_data", userData);
    }
}
