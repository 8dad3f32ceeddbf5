package com.zenvitec.buzzad.benefit.core.io

import android.content.Context

/** The app's DataStore, opened from a context: the same store the SDK's component provides. */
class PreferenceStore(context: Context, appId: String) :
    DataStore(context.getSharedPreferences("zenvitec_benefit_datastore_$appId", Context.MODE_PRIVATE))
