package kr.veltefen.naswallkit.obfuscated

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.edit

// ─────────────────────────────────────────────────────────────────────────────
// PermissionHelper — handles the Android permission dialog flow.

object PermissionHelper {

    // Request code passed to requestPermissions.
    private const val REQ_CODE = 1923753

    /**
     * handler(true)  -> all required permissions granted.
     * handler(false) -> a permission dialog (request or settings) was shown instead.
     */
    fun checkPermissions(activity: Activity, handler: (Boolean) -> Unit) {
        // INTERNET and ACCESS_NETWORK_STATE are normal permissions granted at install when
        // declared. In practice only GET_ACCOUNTS and READ_CONTACTS reach the dialogs.
        val required = listOf(
            "android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.GET_ACCOUNTS",
            "android.permission.READ_CONTACTS"
        )

        var allGranted = true
        val prefs = activity.getSharedPreferences("NASWall${NasWallConfig.prefsName}", Context.MODE_PRIVATE)
        val netAllowable = mutableListOf<String>()
        val netDenied = mutableListOf<String>()

        for (p in required) {
            // Activity.checkSelfPermission and requestPermissions exist from API 23.
            val r = activity.checkSelfPermission(p)
            if (r == PackageManager.PERMISSION_GRANTED) continue

            allGranted = false

            // True means the permission was asked for and denied before. False means it was never
            // asked or was denied with "don't ask again"; a permission this helper has requested
            // before is the latter, and only the system settings can grant it.
            if (activity.shouldShowRequestPermissionRationale(p) || prefs.getBoolean("requested_$p", false)) {
                netAllowable.add(p)
            } else {
                netDenied.add(p)
            }
        }

        if (allGranted) {
            handler(true)
            return
        }

        // Any entry in netDenied wins. The request dialog is shown and the settings dialog
        // skipped, even when netAllowable is non-empty.
        if (netDenied.isNotEmpty()) {
            // Dialogs are built on the main thread, so checkPermissions can be called from any
            // thread.
            ThreadUtils.runOnMainThread {
                showRequestDialog(activity, netDenied, handler)
            }
            return
        }

        // Each permission that is not granted lands in one of the two lists. So when allGranted is
        // false one branch always runs, and handler is called exactly once.
        if (netAllowable.isNotEmpty()) {
            ThreadUtils.runOnMainThread {
                showSettingsDialog(activity, netAllowable, handler)
            }
        }
    }

    // Joins the user-facing labels of the given permissions.
    fun describePermissions(list: List<String>): String {
        // GET_ACCOUNTS and READ_CONTACTS share one label, so there are at most three labels. A
        // list holding just those two yields one quoted label, and an empty list yields "".
        val labels = ArrayList<String>()
        if (list.contains("android.permission.INTERNET")) {
            labels.add("\"인터넷\"")
        }
        if (list.contains("android.permission.ACCESS_NETWORK_STATE")) {
            labels.add("\"네트워크 상태 조회\"")
        }
        if (list.contains("android.permission.GET_ACCOUNTS") || list.contains("android.permission.READ_CONTACTS")) {
            labels.add("\"연락처\"")
        }
        return labels.joinToString(", ")
    }

    private fun showRequestDialog(
        activity: Activity,
        list: MutableList<String>,
        handler: (Boolean) -> Unit
    ) {
        val description = describePermissions(list)

        AlertDialog.Builder(activity)
            .setTitle("권한 확인")
            .setMessage(
                "구글플레이 계정 확인을 위한 $description 권한이 필요합니다.\n" +
                        "권한 허용 후 다시 참여해주세요."
            )
            .setPositiveButton("권한 요청하기") { _, _ ->
                activity.getSharedPreferences("NASWall${NasWallConfig.prefsName}", Context.MODE_PRIVATE).edit { list.forEach { putBoolean("requested_$it", true) } }
                activity.requestPermissions(list.toTypedArray(), REQ_CODE)
            }
            .setNegativeButton("취소") { _, _ -> }
            .show()

        // The caller is told right away that permissions are not granted yet.
        ThreadUtils.runOnMainThread {
            // handler(false) is posted without waiting for a button. The grant result goes to the
            // host activity's onRequestPermissionsResult under REQ_CODE, not back here.
            handler(false)
        }
    }

    private fun showSettingsDialog(
        activity: Activity,
        list: MutableList<String>,
        handler: (Boolean) -> Unit
    ) {
        val description = describePermissions(list)

        AlertDialog.Builder(activity)
            .setTitle("권한 확인")
            .setMessage(
                "구글플레이 계정 확인을 위한 $description 권한이 필요합니다.\n" +
                        "앱 설정 화면에서 권한 허용 후 다시 참여해주세요."
            )
            .setPositiveButton("설정으로 이동") { _, _ ->
                val settingsIntent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
                    // The package URI opens this app's own details page.
                    data = Uri.fromParts("package", activity.packageName, null)
                    // NEW_TASK starts the settings screen as its own task.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                activity.startActivity(settingsIntent)
            }
            .setNegativeButton("취소") { _, _ -> }
            .show()

        // The caller is told right away that permissions are not granted yet.
        ThreadUtils.runOnMainThread {
            handler(false)
        }
    }

}
