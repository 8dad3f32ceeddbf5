package com.zenvitec.buzzad.benefit.pop.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.zenvitec.buzzad.benefit.pop.PopContentActivity
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession

/** Opens a uri from a pop screen: a web page in the browser, any other uri in the pop unit's content screen. */
class PopNavigator {
    fun launchUri(context: Context, uri: Uri, popUnitId: String, popEventSession: PopEventSession?) {
        val intent = if (uri.scheme?.startsWith("http") == true) {
            Intent(Intent.ACTION_VIEW, uri)
        } else {
            val bundle = Bundle().apply { putParcelable("com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_POP_EVENT_SESSION", popEventSession) }
            Intent(context, PopContentActivity::class.java).setData(uri)
                .putExtra(PopContentActivity.EXTRA_UNIT_ID, popUnitId).putExtra(PopContentActivity.EXTRA_BUNDLE, bundle)
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
