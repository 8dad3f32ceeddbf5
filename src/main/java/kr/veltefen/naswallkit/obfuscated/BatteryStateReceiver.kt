package kr.veltefen.naswallkit.obfuscated

import android.content.Context
import android.content.Intent
import android.os.BatteryManager

/**
 * Takes the sticky battery broadcast once: stores the battery values that the init request sends,
 * unregisters itself and lets the init complete.
 */
internal class BatteryStateReceiver(private val complete: () -> Unit) : StateListener() {
    override fun onReceive(context: Context, intent: Intent) {
        NasWallConfig.batteryTech = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY) ?: ""
        NasWallConfig.batteryTemp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
        NasWallConfig.batteryHealth = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)
        AdStateHolder.state = AdState.Done
        AdStateHolder.stateListener = null
        context.unregisterReceiver(this)
        complete()
    }
}
