package com.zenvitec.buzzad.benefit.privacy.presentation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.zenvitec.buzzad.benefit.base.databinding.BzViewPrivacyPolicyFragmentBinding
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyEventListener
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyGrantUseCase
import com.zenvitec.lib.endpoint.ServerUrlSettings
import kotlinx.coroutines.runBlocking

/**
 * The consent screen: the user ticks the required box, then grants; the exit button declines.
 * The answer is sent to the server and handed to the listener of showConsentUI.
 */
class PrivacyPolicyActivity : Activity() {
    internal class Pending(val grantUseCase: PrivacyPolicyGrantUseCase, val listener: PrivacyPolicyEventListener?)

    private lateinit var binding: BzViewPrivacyPolicyFragmentBinding
    private var pendingRequest: Pending? = null
    private var checked = false
    private var answered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pendingRequest = pending.also { pending = null }
        if (pendingRequest == null) {
            finish()
            return
        }
        binding = BzViewPrivacyPolicyFragmentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        updateCheck()
        binding.privacyPolicyCheckImageView.setOnClickListener { checked = !checked; updateCheck() }
        binding.privacyPolicyRequiredTextView.setOnClickListener { checked = !checked; updateCheck() }
        binding.privacyPolicyLinkTextView.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ServerUrlSettings.baseUrl() + "privacy-policy/terms")))
        }
        binding.privacyPolicyGrantButton.setOnClickListener { answer(true) }
        binding.privacyPolicyExitButton.setOnClickListener { answer(false) }
    }

    private fun updateCheck() {
        binding.privacyPolicyCheckImageView.isSelected = checked
        binding.privacyPolicyGrantButton.isEnabled = checked
    }

    /** A grant that the server does not take is reported as not granted. */
    private fun answer(grant: Boolean) {
        val request = pendingRequest ?: return
        if (answered) return
        answered = true
        Thread {
            val granted = runBlocking { request.grantUseCase.updateAcceptedStatus(grant).isSuccess } && grant
            runOnUiThread {
                request.listener?.onUpdated(granted)
                finish()
            }
        }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!answered && isFinishing) pendingRequest?.listener?.onUpdated(false)
    }

    companion object {
        @Volatile
        internal var pending: Pending? = null
    }
}
