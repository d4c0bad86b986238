/*
 * Renders the withdrawal verification info screen with Compose and wires its action to a support
 * email about eSIM issues. The view model is built with default values and a callback that opens
 * an email for the first installed eSIM profile, or null when there is none.
 */
package com.zallatia.dentapp.ui.withdrawal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import app.core.EsimManager
import app.support.SupportEmailHelper
import com.zallatia.dentapp.model.viewmodel.withdrawal.WithdrawalVerificationInfoViewModel

class WithdrawalVerificationInfoFragment : Fragment() {
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        setContent {
            WithdrawalVerificationInfoView(WithdrawalVerificationInfoViewModel.createWithDefaultValues(
                remember(this@WithdrawalVerificationInfoFragment) {
                    { launchEsimFlow() }
                }
            ))
        }
    }

    private fun launchEsimFlow() {
        // Nothing happens when the fragment is detached from its activity.
        activity?.let {
            SupportEmailHelper.sendEsimIssueEmail(
                it,
                EsimManager.getInstalledProfiles().firstOrNull()
            )
        }
    }

    companion object
}
