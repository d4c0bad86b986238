// Stand-in for the Sinch Verification SDK's InitiationResponseData: what the Sinch servers answer when a verification starts (the app reads nothing of it).
package com.sinch.verification.core.initiation.response

class InitiationResponseData
