package com.zallatia.dentcore.util

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

import com.zallatia.dentcore.logging.TDLog

object AccountRegistrationUtil {
    /**
     * Creates a String with two links to the PrivacyPolicy and the ToS
     *
     * @param context
     * @param policyTextRes text resource to add in place of #privacy-policy-placeholder
     * @param termsTextRes text resource to add in place of #terms-of-service-placeholder
     * @param fullTextRes full text resource containing the #<type>-placeholder strings which will be replaced for the links
     * @param onPolicyClicked Will be called when tapping on the Privacy Policy link
     * @param onTermsClicked Will be called when tapping on the Terms of Service link
     * @param customLinkTypeFace Will be used as typeface of the links
     * @param customLinkColorRes Will be used as color of the links
     * @param policyPlaceholder Overwrite to use custom privacy policy placeholder
     * @param termsPlaceholder Overwrite to use custom terms of service placeholder
     */
    fun createTermsString(
        context: Context,
        @StringRes policyTextRes: Int,
        @StringRes termsTextRes: Int,
        @StringRes fullTextRes: Int,
        onPolicyClicked: (() -> Unit)? = null,
        onTermsClicked: (() -> Unit)? = null,
        customLinkTypeFace: Typeface? = null,
        @ColorRes customLinkColorRes: Int? = null,
        policyPlaceholder: String = "#privacy-policy-placeholder",
        termsPlaceholder: String = "#terms-of-service-placeholder"
    ): SpannableString {
        val policyText = context.getString(policyTextRes)
        val tosText = context.getString(termsTextRes)
        val fullText = context.getString(fullTextRes)

        // Measured with any terms placeholder before it already swapped. The terms index is
        // measured after the policy swap, so its offset already reflects the length change.
        val policyStartIndex = fullText.indexOf(policyPlaceholder).let {
            if (it >= 0) fullText.substring(0, it).replace(termsPlaceholder, tosText).length else it
        }
        // Every occurrence is replaced, but only the first one gets a link.
        var text = fullText.replace(policyPlaceholder, policyText)
        // Example: "Read #privacy-policy-placeholder and #terms-of-service-placeholder" with
        // policy text "Privacy" gives a policy index of 5 and a terms index of 17 ("Read Privacy
        // and ").
        val tosStartIndex = text.indexOf(termsPlaceholder)
        text = text.replace(termsPlaceholder, tosText)


        val spannableString = SpannableString(text)

        var startIndex = policyStartIndex
        var endIndex = startIndex + policyText.length
        val privacySpannable = LinkSpannable(context).apply {
            onClicked = onPolicyClicked
            customLinkTypeFace?.let { typeface = it }
            customLinkColorRes?.let { colorResID = it }
        }

        // A missing placeholder yields -1. The link is then logged and skipped, because a negative
        // span start would make setSpan throw.
        if (startIndex < 0) {
            TDLog.e("spannable $privacySpannable has wrong indices in $spannableString")
        } else {
            spannableString.setSpan(privacySpannable, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        startIndex = tosStartIndex
        endIndex = startIndex + tosText.length
        val tosSpannable = LinkSpannable(context).apply {
            onClicked = onTermsClicked
            customLinkTypeFace?.let { typeface = it }
            customLinkColorRes?.let { colorResID = it }
        }

        if (startIndex < 0) {
            TDLog.e("spannable $tosSpannable has wrong indices in $spannableString")
        } else {
            spannableString.setSpan(tosSpannable, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return spannableString
    }
}
