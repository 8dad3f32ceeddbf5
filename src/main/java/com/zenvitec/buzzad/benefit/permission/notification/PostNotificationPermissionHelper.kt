/*
 * Asks for the notification permission through BuzzPermission and records in
 * PostNotificationPreferenceStore when an optional request has been made, so later optional calls
 * skip the prompt. The suspend method does the work, and the Runnable overload runs it in a new
 * main-thread coroutine for callers that cannot suspend.
 */
package com.zenvitec.buzzad.benefit.permission.notification

import android.content.Context
import com.zenvitec.buzzlib.permission.BuzzPermission
import com.zenvitec.buzzlib.permission.GrantStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import javax.inject.Inject

class PostNotificationPermissionHelper @Inject constructor(
    private val context: Context,
    private val postNotificationPreferenceStore: PostNotificationPreferenceStore,
    private val buzzPermission: BuzzPermission,
) {
    suspend fun requestPostNotificationPermissionIfNeeded(isRequired: Boolean): GrantStatus {
        // An optional request is only made once
        if (postNotificationPreferenceStore.getIsRequested() && !isRequired) {
            // GRANTED here only means that no prompt is shown, because the real grant state is not
            // checked on this path.
            return GrantStatus.GRANTED
        }
        return try {
            buzzPermission.requestNotificationPermissionIfNeeded(context)
        } finally {
            // This is in finally, so an optional request counts as made even when the permission
            // call throws.
            if (!isRequired) {
                postNotificationPreferenceStore.setIsRequested()
            }
        }
    }

    suspend fun startAppSettings(): GrantStatus {
        return buzzPermission.startSettingsActivityForNotification(context)
    }

    fun requestPostNotificationPermissionIfNeeded(isRequired: Boolean, onComplete: Runnable) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                requestPostNotificationPermissionIfNeeded(isRequired)
            } catch (e: Exception) {
                // Failures are ignored; onComplete is still called
            } finally {
                // This runs after success, a caught exception, or the skip path, and the
                // GrantStatus result is discarded.
                onComplete.run()
            }
        }
    }
}
