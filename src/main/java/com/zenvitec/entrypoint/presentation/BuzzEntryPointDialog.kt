package com.zenvitec.entrypoint.presentation

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvitec.buzzlib.logger.BuzzLog
import com.zenvitec.entrypoint.domain.model.EntryPointItem

/**
 * Shows one entry point: its title, a button that opens its deep link and closes the dialog, and
 * a close button. BOTTOM_SHEET places it at the bottom of the screen, full width.
 */
class BuzzEntryPointDialog(
    context: Context,
    private val item: EntryPointItem,
    controller: EntryPointController,
    private val dialogType: DialogType,
) : Dialog(context) {
    enum class DialogType {
        BOTTOM_SHEET,
    }

    init {
        val padding = context.resources.getDimensionPixelSize(com.zenvitec.buzzlib.R.dimen.zenvitec_spacing_m)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { id = ID_TITLE; text = item.title })
            addView(Button(context).apply {
                id = ID_OPEN
                text = context.getString(android.R.string.ok)
                setOnClickListener { openItem() }
            })
            addView(Button(context).apply {
                id = ID_CLOSE
                text = context.getString(android.R.string.cancel)
                setOnClickListener { dismiss() }
            })
        }
        setContentView(content)
        if (dialogType == DialogType.BOTTOM_SHEET) {
            window?.setGravity(Gravity.BOTTOM)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun openItem() {
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(item.deeplink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        } catch (e: Exception) {
            BuzzLog.e(TAG, "Cannot open ${item.deeplink}: ${e.message}")
        }
        dismiss()
    }

    companion object {
        private const val TAG = "BuzzEntryPointDialog"
        const val ID_TITLE = 1
        const val ID_OPEN = 2
        const val ID_CLOSE = 3
    }
}
