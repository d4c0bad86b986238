// Stand-in for the Sinch Verification SDK's VerificationEvent: a step of a verification under way (the stand-in reports none).
package com.sinch.verification.core.verification

interface VerificationEvent
