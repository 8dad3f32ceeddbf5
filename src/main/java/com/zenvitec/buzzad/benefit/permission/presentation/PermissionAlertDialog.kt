/*
 * Holds the texts and tint color of a permission prompt and shows them in a cancelable AlertDialog
 * built from a view binding. The show method inflates the layout, creates the dialog, fills in the
 * texts and colors, wires both buttons, and then displays the dialog. Each button reports to the
 * DialogEventListener before it dismisses the dialog, while cancelling the dialog reports onCancel
 * instead.
 */
package com.zenvitec.buzzad.benefit.permission.presentation

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import androidx.core.widget.ImageViewCompat
import com.zenvitec.buzzad.benefit.base.R
import com.zenvitec.buzzad.benefit.base.databinding.BuzzBaseViewPermissionDialogBinding

data class PermissionAlertDialog(
    val textTitle: String,
    val textMessage: String,
    val textMessageAllowPermission: String,
    val colorPrimary: Int,
) {
    /**
     * Each click or cancel triggers one callback, and onCancel does not follow a button click
     * because dismiss does not count as a cancel.
     */
    interface DialogEventListener {
        fun onPositiveButtonClick()
        fun onNegativeButtonClick()
        fun onCancel()
    }

    fun show(context: Context, dialogEventListener: DialogEventListener) {
        val binding =
            BuzzBaseViewPermissionDialogBinding.inflate(LayoutInflater.from(context))

        // The dialog is created before the buttons are wired, so their click handlers can capture
        // it and dismiss it.
        val dialog = AlertDialog.Builder(
            context,
            R.style.BuzzBase_Theme_Zenvitec_PermissionDialog
        )
            .setView(binding.root)
            .setCancelable(true)
            .setOnCancelListener { notifyCancel(dialogEventListener, it) }
            .create()

        // Apply dialog configuration
        binding.apply {
            // The this@PermissionAlertDialog qualifier is needed because the binding's views share
            // these property names and would shadow them inside apply.
            textTitle.text = this@PermissionAlertDialog.textTitle
            textMessage.text = this@PermissionAlertDialog.textMessage
            textMessageAllowPermission.text = this@PermissionAlertDialog.textMessageAllowPermission
            ImageViewCompat.setImageTintList(allowPermissionSwitch, ColorStateList.valueOf(colorPrimary))

            positiveButton.setTextColor(colorPrimary)
            positiveButton.setOnClickListener {
                handlePositiveClick(dialogEventListener, dialog, it)
            }

            negativeButton.setTextColor(colorPrimary)
            negativeButton.setOnClickListener {
                handleNegativeClick(dialogEventListener, dialog, it)
            }
        }

        dialog.show()
    }

    private fun notifyCancel(dialogEventListener: DialogEventListener, dialog: DialogInterface) {
        dialogEventListener.onCancel()
    }

    private fun handleNegativeClick(
        dialogEventListener: DialogEventListener,
        dialog: AlertDialog,
        view: View,
    ) {
        dialogEventListener.onNegativeButtonClick()
        dialog.dismiss()
    }

    private fun handlePositiveClick(
        dialogEventListener: DialogEventListener,
        dialog: AlertDialog,
        view: View,
    ) {
        dialogEventListener.onPositiveButtonClick()
        dialog.dismiss()
    }
}
