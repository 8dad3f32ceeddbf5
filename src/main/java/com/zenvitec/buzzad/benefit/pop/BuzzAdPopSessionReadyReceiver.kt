/*
 * Waits for the user session before setting up pop remote config. register gives
 * SessionEventBroadcastManager a receiver for the given user profile. On the session-ready
 * broadcast, that receiver calls PopRemoteConfig.init with the app id, unit id and current auth
 * token, then unregisters itself.
 */
package com.zenvitec.buzzad.benefit.pop

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.annotation.VisibleForTesting
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.util.SessionEventBroadcastManager
import com.zenvitec.buzzlib.logger.BuzzLog

class BuzzAdPopSessionReadyReceiver(
    val context:Context,
    val unitId: String,
    val userProfile: UserProfile
){
    val TAG = "PopSessionReadyReceiver"

    private val sessionReadyReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            BuzzLog.d(TAG, "Session is Ready. initPopRemoteConfig.")
            initPopRemoteConfig()
            // Unregistering after the first broadcast makes setup run at most once for each
            // register call.
            SessionEventBroadcastManager.unregisterSessionReadyBroadcastReceiver(this)
        }
    }

    @VisibleForTesting
    private fun initPopRemoteConfig(){
        val authToken = BuzzAdBenefitBase.getInstance().core.authManager.authToken
        // If no token exists despite the broadcast, only an error is logged. The receiver still
        // unregisters, so no retry follows.
        if(authToken != null){
            BuzzLog.d(TAG , "initPopRemoteConfig: session is ready. Updating popRemoteConfig requested.")
            PopRemoteConfig.getInstance().init(
                context = context,
                appId = BuzzAdBenefitBase.getInstance().core.appId,
                unitId = unitId,
                token = authToken
            )
        }else{
            BuzzLog.e(TAG, "Session is not ready.")
        }
    }

    fun register(){
        SessionEventBroadcastManager.registerSessionReadyBroadcastReceiver(context, sessionReadyReceiver, userProfile)
    }
}
