package com.zenvitec.buzzlib.permission

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

enum class GrantStatus { GRANTED, DENIED }

/** The notification permission: granted below Android 13 when notifications are on, else asked in settings. */
class BuzzPermission {
    private fun status(context: Context): GrantStatus {
        val granted = if (Build.VERSION.SDK_INT >= 33) {
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        } else NotificationManagerCompat.from(context).areNotificationsEnabled()
        return if (granted) GrantStatus.GRANTED else GrantStatus.DENIED
    }

    suspend fun requestNotificationPermissionIfNeeded(context: Context): GrantStatus {
        if (status(context) == GrantStatus.GRANTED) return GrantStatus.GRANTED
        return startSettingsActivityForNotification(context)
    }

    suspend fun startSettingsActivityForNotification(context: Context): GrantStatus {
        context.startActivity(
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        return status(context)
    }
}
