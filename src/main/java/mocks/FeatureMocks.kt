package mocks

import app.api.FeatureAvailabilityRequest
import app.auth.gate.ConditionalGate
import app.mock.MockManager
import com.zallatia.dentcore.model.mocks.FileMock

/**
 * Injects a file mock for the feature availability request (asset
 * mocks/FeatureAvailabilityRequest.json); supported only when it could be injected.
 */
class FeatureMocks(isEnabled: Boolean) : ConditionalGate(isEnabled) {

    override fun isSupportedNow(): Boolean =
        MockManager.injectMock(FeatureAvailabilityRequest::class, FileMock(FeatureAvailabilityRequest::class))
}
