package com.zallatia.dentapp.ui.withdrawal

import androidx.compose.runtime.Composable
import com.zallatia.dentapp.model.viewmodel.withdrawal.WithdrawalVerificationInfoViewModel

/**
 * Created once with the object, so every caller reuses the same lambda.
 */
internal object WithdrawalVerificationInfoComposables {
    // Shows the verification info view filled with default values
    val verificationInfoContent: @Composable () -> Unit = {
        WithdrawalVerificationInfoView(WithdrawalVerificationInfoViewModel.createWithDefaultValues())
    }
}
