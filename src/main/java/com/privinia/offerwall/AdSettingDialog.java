/*
 * Shows a modal alert saying the ad personalization settings must be changed, and closes the
 * offerwall activity when the user presses OK.
 */
package com.privinia.offerwall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public abstract class AdSettingDialog {

    public static void showAdSettingDialog(RdWebActivity activity) {
        final Activity dialogActivity = activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancelable, so OK is the only way out, and it always finishes the activity.
        builder.setCancelable(false);
        builder.setTitle(com.privinia.offerwall.R.string.com_privinia_name);
        builder.setMessage((CharSequence) "미션 참여를 위해 광고맞춤 설정이 필요합니다. 설정방법은 아래 내용을 참고 해주세요.\n" +
                "- 설정 > Google > 광고 > 새 광고ID 받기");

        builder.setPositiveButton(com.privinia.offerwall.R.string.com_privinia_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogActivity.finish();
            }

        });

        builder.create().show();
    }
}
