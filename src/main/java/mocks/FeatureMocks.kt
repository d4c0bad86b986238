package mocks

import app.api.FeatureAvailabilityRequest
import app.auth.gate.ConditionalGate
import app.mock.MockManager
import com.zallatia.dentcore.model.SuccessResult
import com.zallatia.dentcore.model.featureavailability.FeatureAvailability
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import com.zallatia.dentcore.model.mocks.CodeMock

/**
 * While mocking is on and the gate enabled, the feature availability request answers with every
 * feature enabled.
 */
class FeatureMocks(isEnabled: Boolean) : ConditionalGate(isEnabled) {

    override fun isSupportedNow(): Boolean = MockManager.injectMock(
        FeatureAvailabilityRequest::class,
        CodeMock(FeatureAvailabilityRequest::class) { _, _ ->
            SuccessResult(FeatureAvailabilityType.values().map { FeatureAvailability(it, true) })
        }
    )
}
