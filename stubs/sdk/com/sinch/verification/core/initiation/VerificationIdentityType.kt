// Stand-in for the Sinch Verification SDK's VerificationIdentityType, which the in-tree VerificationIdentity names: what identifies the user (a phone number).
package com.sinch.verification.core.initiation

enum class VerificationIdentityType { NUMBER }
