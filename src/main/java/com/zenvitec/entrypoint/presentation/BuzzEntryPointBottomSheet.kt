package com.zenvitec.entrypoint.presentation

import android.content.Context
import com.zenvitec.buzzlib.logger.BuzzLog
import com.zenvitec.entrypoint.domain.model.EntryPointGroup
import com.zenvitec.entrypoint.domain.model.EntryPointItem

/**
 * BuzzEntryPointBottomSheet serves as the container for EntryPointGroup.
 * It shows the target entry point item in a bottom sheet dialog.
 */
class BuzzEntryPointBottomSheet {
    private var dialog: BuzzEntryPointDialog? = null
    /**
     * init must be called before show, or this property is uninitialized.
     */
    private lateinit var entryPointController: EntryPointController

    /**
     * Initializes the BuzzEntryPointBottomSheet with entry point group and preferences.
     *
     * @param entryPointGroup The group of entry points to manage.
     * @param entryPointPreferences Optional entry point preferences.
     */
    fun init(
        entryPointGroup: EntryPointGroup,
        entryPointPreferences: EntryPointPreferences?,
    ) {
        entryPointController =
            EntryPointController(
                entryPointGroup,
                entryPointPreferences,
            )
    }

    /**
     * Shows the bottom sheet dialog if conditions are met.
     * Validates entry point availability and dialog state before displaying.
     *
     * @param context The context for dialog creation.
     */
    fun show(context: Context) {
        BuzzLog.d(TAG, "show")
        // Only one dialog can be showing at a time.
        if (!isDialogAvailable()) return

        val targetEntryPoint = findTargetItem() ?: return
        showDialog(context, targetEntryPoint)
    }

    private fun showDialog(
        context: Context,
        targetEntryPoint: EntryPointItem,
    ) {
        // Any failure while creating or showing the dialog is logged, not rethrown.
        try {
            dialog =
                BuzzEntryPointDialog(
                    context,
                    targetEntryPoint,
                    entryPointController,
                    BuzzEntryPointDialog.DialogType.BOTTOM_SHEET,
                ).apply {
                    setOnDismissListener {
                        onDialogDismissed()
                    }
                }
            dialog?.show()
            BuzzLog.d(TAG, "Dialog shown successfully")
        } catch (e: Exception) {
            BuzzLog.e(TAG, "Error showing dialog: ${e.message}")
        }
    }

    private fun isDialogAvailable(): Boolean {
        if (dialog?.isShowing == true) {
            BuzzLog.d(TAG, "Unable to show: dialog is already showing")
            return false
        }
        return true
    }

    /**
     * A null target means nothing is shown for this call.
     */
    private fun findTargetItem(): EntryPointItem? {
        val targetItem = entryPointController.getTargetEntryPointItem()
        if (targetItem == null) {
            BuzzLog.d(
                TAG,
                "Unable to show: BuzzEntryPointBottomSheet targetEntryPointItem is null",
            )
            return null
        }
        return targetItem
    }

    private fun onDialogDismissed() {
        // Clearing the reference lets the next show build a new dialog. The controller prepares
        // the next item only after a dismissal.
        dialog = null
        entryPointController.prepareNextItem()
        BuzzLog.d(TAG, "Dialog dismissed and reference cleared")
    }

    companion object {
        private const val TAG = "BuzzEntryPointBottomSheet"
    }
}
