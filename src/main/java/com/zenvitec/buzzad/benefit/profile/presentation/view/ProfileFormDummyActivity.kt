package com.zenvitec.buzzad.benefit.profile.presentation.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zenvitec.buzzad.benefit.profile.presentation.ProfileFormViewManager

/**
 * A see-through host for the profile form when it is opened from a context that is no
 * AppCompatActivity; the form finishes it when dismissed.
 */
internal class ProfileFormDummyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val unitId = intent.getStringExtra(KEY_UNIT_ID)
        if (unitId == null) {
            finish()
            return
        }
        if (savedInstanceState == null) ProfileFormViewManager.openProfileForm(this, unitId)
    }

    companion object {
        const val KEY_UNIT_ID = "com.zenvitec.buzzad.benefit.profile.presentation.view.ProfileFormDummyActivity.KEY_UNIT_ID"
    }
}
