/*
 * Gate that, when asked whether it is supported now, registers two mocks with MockManager and
 * answers with whether the registrations returned true. The eSIM status request gets a single
 * profile with fixed values, and the app instance id request gets a successful empty list.
 */
package app.mocks

import app.api.AppInstanceId
import app.api.EsimStatusRequest
import app.auth.gate.ConditionalGate
import app.mock.MockManager
import com.zallatia.dentcore.model.SuccessResult
import com.zallatia.dentcore.model.esim.EsimProfile
import com.zallatia.dentcore.model.esim.EsimProfileSubscription
import com.zallatia.dentcore.model.mocks.BaseMock
import com.zallatia.dentcore.model.mocks.CodeMock

class MockOverrideFeature(isEnabled: Boolean) : ConditionalGate(isEnabled) {

    // The esim status mock returns a mocked installed eSIM profile.
    override fun isSupportedNow(): Boolean {
        // && short-circuits, so the instance id mock is injected only if the eSIM mock injection
        // returned true.
        return MockManager.injectMock(
            EsimStatusRequest::class, buildEsimProfileMock(), true
        ) && MockManager.injectMock(
            AppInstanceId::class, buildEmptyResultMock(), false
        )
    }

    private fun buildEmptyResultMock(): BaseMock {
        // Both request arguments are ignored; every call returns the same empty success.
        return CodeMock(AppInstanceId::class) { _, _ ->
            SuccessResult(emptyList<Any>())
        }
    }

    private fun buildEsimProfileMock(): BaseMock {
        return CodeMock(EsimStatusRequest::class) { _, _ ->
            val esimList: ArrayList<EsimProfile> = ArrayList()
            // A new profile with the fixed values below is built on each call and wrapped in a
            // one-item list.
            val profile = EsimProfile().apply {
                state = EsimProfile.State.Installed
                id = 12345
                eid = "12345"
                iccid = "54321"
                imsi = "122344544"
                lastCountryCode = "DE_de"
                simType = EsimProfile.SimType.Euicc
                subscription = EsimProfileSubscription().apply {
                    activationCode = "mockedActivationCode"
                    smdpPlusAddress = "mockedSmdpPlusAddress"
                    encodedActivationCode = "mockedEncodedActivationCode"
                }
            }
            esimList.add(profile)
            SuccessResult(esimList)
        }
    }

}
