/*
 * Builds a full-screen dialog with no title bar and a transparent window background from an
 * inflated frame layout. init hides the title, icon and button rows, and the setters reveal each
 * part as it is supplied. Callers build the dialog with the setters, such as setTitle, setMessage
 * or setContentsLayout and the button setters, and then show it. Content views are added to one
 * container and share the dialog's typefaces.
 */
package kr.evlevan.goodcoin.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellebex.libs.S_Util;

import kr.evlevan.goodcoin.R;

public class CustomUIDialog extends Dialog {
    ImageView titleImage;
    TextView titleText;
    FrameLayout contentsLayout;
    LinearLayout buttonsLayout;
    Button okButton;
    Button cancelButton;

    FrameLayout okButtonLayout;
    FrameLayout cancelButtonLayout;

    LinearLayout titleLayout;

    /**
     * Kept so that views added later through setContentsLayout get the same fonts as the frame.
     */
    Typeface normalTypeface;
    Typeface boldTypeface;

    /**
     * Uses the platform default and default-bold typefaces.
     */
    public CustomUIDialog(Context context) {
        super(context);
        init(Typeface.DEFAULT, Typeface.DEFAULT_BOLD);
    }

    public CustomUIDialog(Context context, Typeface normalTypeface, Typeface boldTypeface) {
        super(context);
        init(normalTypeface, boldTypeface);

    }

    public Button getOkButton() {
        return okButton;
    }

    /**
     * Runs from each constructor. requestWindowFeature has to come before setContentView, because
     * Android rejects window features once content is set.
     */
    public void init(final Typeface normalTypeface, final Typeface boldTypeface){
        /* Dialog 기본 구성은 사각형 모양 + 타이틀바 + 테두리 라인이 있는 상태이다 */

        /* 타이틀바를 제거한다. */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        /* 다이얼로그의 배경을 투명으로 만든다. */
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        this.normalTypeface = normalTypeface;
        this.boldTypeface = boldTypeface;

        /* 커스텀 다이얼로그에 사용할 레이아웃을 inflate 한다. */
        LayoutInflater inflater =
                (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the view takes its window size only from setContentView
        // and the setLayout call below.
        View view = inflater.inflate(R.layout.dialog_frame, null);

        /* 기본 폰트 지정 */
        S_Util.setGlobalFont((ViewGroup) view, normalTypeface, boldTypeface);

        titleLayout = view.findViewById(R.id.dialog_frame_title_layout);
        // The title row stays hidden until setTitle, or setTitleIcon with a Drawable, makes it
        // visible.
        titleLayout.setVisibility(View.GONE);

        titleText = view.findViewById(R.id.dialog_frame_title_text);
        // Centered by default; setTitleIcon(int) switches it to start alignment so the text sits
        // beside the icon.
        titleText.setGravity(Gravity.CENTER_HORIZONTAL);

        titleImage = view.findViewById(R.id.dialog_frame_title_image);
        titleImage.setVisibility(View.GONE);

        contentsLayout = view.findViewById(R.id.dialog_frame_content_layout);

        buttonsLayout = view.findViewById(R.id.dialog_frame_buttons_layout);
        // The whole button row stays hidden until one of the button setters shows it.
        buttonsLayout.setVisibility(View.GONE);

        okButtonLayout = view.findViewById(R.id.dialog_frame_ok_buttonlayout);
        okButtonLayout.setVisibility(View.GONE);
        okButton = view.findViewById(R.id.dialog_frame_ok_button);
        // By default OK only closes the dialog; setPositiveButton replaces this listener.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        cancelButtonLayout = view.findViewById(R.id.dialog_frame_cancel_buttonlayout);
        cancelButtonLayout.setVisibility(View.GONE);

        // Gets no listener here; it has one only after setNegativeButton.
        cancelButton = view.findViewById(R.id.dialog_frame_cancel_button);

        // 커스텀 다이얼로그를 정의할 layout 을 설정한다.
        setContentView(view);

        /* 다이얼로그의 크기를 화면 전체로 설정한다. */
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT
                , WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * 커스텀 다이얼로그의 각 버튼을 눌렀을 때의 동작을 설정한다.
     * @param caption 버튼 내부에 출력할 문자열
     * @param listener OnClickListener 객체
     */
    public void setPositiveButton(String caption, final OnClickListener listener) {
        // 버튼에 출력할 문자열 지정
        buttonsLayout.setVisibility(View.VISIBLE);

        okButtonLayout.setVisibility(View.VISIBLE);
        okButton.setText(caption);
        // Replaces the default dismiss, so the dialog stays open unless the given listener closes
        // it.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this dialog rather than the clicked view, so the handler can call dismiss
                // on it.
                listener.onClick(CustomUIDialog.this);
            }
        });
    }

    public void setNegativeButton(String caption, final OnClickListener listener) {
        buttonsLayout.setVisibility(View.VISIBLE);

        cancelButtonLayout.setVisibility(View.VISIBLE);
        cancelButton.setText(caption);
        cancelButton.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // Like the positive button, this does not dismiss by itself.
                listener.onClick(CustomUIDialog.this);
            }
        });
    }

    /**
     * 커스텀 다이얼로그에 보여줄 제목을 설정한다.
     * @param title 보여줄 제목
     */
    public void setTitle(String title) {
        titleText.setText(title);
        titleLayout.setVisibility(View.VISIBLE);
    }

    public void setTitleIcon(int resId) {
        // Shows the icon but leaves the title row's visibility unchanged, so the icon appears only
        // if the row was already shown.
        titleText.setGravity(Gravity.START);

        titleImage.setImageDrawable(getContext().getResources().getDrawable(resId));
        titleImage.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the resource-id overload, this one also makes the title row visible and keeps the
     * current text alignment.
     */
    public void setTitleIcon(Drawable drawable) {
        titleImage.setImageDrawable(drawable);
        titleLayout.setVisibility(View.VISIBLE);
        titleImage.setVisibility(View.VISIBLE);
    }
    /**
     * 커스텀 다이얼로그에 보여줄 메세지를 설정한다.
     * @param message 보여줄 메세지
     * @param gravity TextView에 표시할 위치
     */
    public void setMessage(CharSequence message, int gravity) {
        // Each call inflates a new message view.
        LayoutInflater layoutInflater =
                (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_dialog_frame_message, null);

        TextView messageText = view.findViewById(R.id.dialog_frame_message_text);
        messageText.setText(message);
        messageText.setGravity(gravity);

        // The view is added rather than swapped in, so calling setMessage twice shows both
        // messages.
        setContentsLayout(view);
    }

    /**
     * 커스텀 다이얼로그에 보여줄 메세지를 설정한다.
     * @param message 보여줄 메세지
     */
    public void setMessage(CharSequence message) {
        // Defaults to start alignment.
        setMessage(message, Gravity.START);
    }

    /**
     * 커스텀 다이얼로그에 보여줄 커스텀 layout view 를 설정한다.
     * @param layout 보여줄 view
     */
    public void setContentsLayout(View layout) {
        // The layout must be a ViewGroup, or this cast throws ClassCastException.
        S_Util.setGlobalFont((ViewGroup) layout, normalTypeface, boldTypeface);
        // Appends to any content already present; nothing is removed first.
        contentsLayout.addView(layout);
    }

    /**
     * 다이얼로그의 버튼을 눌렀을 때 동작(해당 처리 코드)를 설정하기 위한 인터페이스.
     */
    public static interface OnClickListener {
        /**
         * Receives the dialog so the handler can dismiss it or read its state.
         */
        void onClick(CustomUIDialog dialog);
    }
}
