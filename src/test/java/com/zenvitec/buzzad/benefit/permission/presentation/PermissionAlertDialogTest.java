package com.zenvitec.buzzad.benefit.permission.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.zenvitec.buzzad.benefit.base.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The permission dialog reports which way the user left it: allow, deny, or back. */
@RunWith(RobolectricTestRunner.class)
public class PermissionAlertDialogTest {
    private final List<String> events = new ArrayList<>();

    private Dialog show(Activity activity) {
        new PermissionAlertDialog("Notifications", "Get reward alerts", "Allow notifications", Color.RED)
                .show(activity, new PermissionAlertDialog.DialogEventListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        events.add("positive");
                    }

                    @Override
                    public void onNegativeButtonClick() {
                        events.add("negative");
                    }

                    @Override
                    public void onCancel() {
                        events.add("cancel");
                    }
                });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void reportsPositiveNegativeAndCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Dialog dialog = show(activity);
        assertTrue(dialog.isShowing());
        assertEquals("Notifications", ((TextView) dialog.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("Allow notifications", ((TextView) dialog.findViewById(R.id.textMessageAllowPermission)).getText().toString());
        TextView positive = dialog.findViewById(R.id.positiveButton);
        assertEquals(Color.RED, positive.getCurrentTextColor());
        positive.performClick();
        assertFalse(dialog.isShowing());

        dialog = show(activity);
        dialog.findViewById(R.id.negativeButton).performClick();
        assertFalse(dialog.isShowing());

        dialog = show(activity);
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        // A button dismisses without also reporting a cancel.
        assertEquals(List.of("positive", "negative", "cancel"), events);
    }
}
