/*
 * When a broadcast carries the FLEXOFFERWALL_APPINSTALL_SERVICE action, starts FlexInstallService,
 * which sets that same action on its next alarm.
 */
package net.torleza.flex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FlexInstallReceiver extends BroadcastReceiver {
    /**
     * Read from StringTable.get(1) once, when the class loads. FlexInstallService uses it as the
     * action of its alarm intent.
     */
    public static final String FLEXOFFERWALL_APPINSTALL_SERVICE = StringTable.get(1);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(FLEXOFFERWALL_APPINSTALL_SERVICE)) {
            context.startService(new Intent(context, FlexInstallService.class));
        }
    }
}
