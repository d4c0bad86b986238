/*
 * Builds a SpannableString from a full text resource containing two placeholders. Each placeholder
 * is swapped for the policy or terms link text, and each inserted text becomes a clickable
 * LinkSpan. The offsets are computed so that each span lands on the final, fully substituted text.
 * A placeholder missing from the full text leaves that span unset and logs an error.
 */
package app.balance

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import androidx.annotation.StringRes
import app.log.Logger

object PolicyTextBuilder {

    val instance: PolicyTextBuilder get() = this

    fun buildPolicyText(
        context: Context,
        @StringRes policyTextRes: Int,
        @StringRes termsTextRes: Int,
        @StringRes fullTextRes: Int,
        onPolicyClicked: (() -> Unit)? = null,
        onTermsClicked: (() -> Unit)? = null,
        customLinkTypeFace: Typeface? = null,
        customLinkColorRes: Int? = null,
        policyPlaceholder: String = "#privacy-policy-placeholder",
        termsPlaceholder: String = "#terms-of-service-placeholder"
    ): SpannableString {
        val policyText = context.getString(policyTextRes)
        val termsText = context.getString(termsTextRes)
        val fullText = context.getString(fullTextRes)
        // Finds where the policy link starts in the final text. Any terms placeholder in the
        // prefix before the policy placeholder is replaced first, so the prefix length matches.
        // For example, "Accept #terms-of-service-placeholder and #privacy-policy-placeholder" with
        // terms text "Terms" gives the prefix "Accept Terms and ", so the index is 17.
        val policyStartIndex = fullText.indexOf(policyPlaceholder).let {
            if (it >= 0) fullText.substring(0, it).replace(termsPlaceholder, termsText).length else it
        }
        val spannableText = fullText
            .replace(policyPlaceholder, policyText)
        // Searched after the policy substitution, so a policy text before it is already counted.
        // Only the first occurrence of each placeholder gets a span, though replace swaps every
        // occurrence.
        val termsStartIndex = spannableText.indexOf(termsPlaceholder)
        val spannable = SpannableString(spannableText
                .replace(termsPlaceholder, termsText))

        // The end is exclusive, so the span covers exactly the inserted policy text.
        val policyEndIndex = policyText.length + policyStartIndex
        // Each link gets its own LinkSpan, so the two click actions stay separate.
        LinkSpan(context).apply {
            setClickAction(onPolicyClicked)
            if (customLinkTypeFace != null) setTypeface(customLinkTypeFace)
            if (customLinkColorRes != null) setColor(customLinkColorRes)
            if (policyStartIndex >= 0) {
                spannable.setSpan(
                    this,
                    policyStartIndex,
                    policyEndIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            else {
                // Logs rather than throwing, and the text is still returned without this link.
                Logger.logError("spannable $this has wrong indices in $spannable")
            }
        }

        val termsEndIndex = termsText.length + termsStartIndex
        LinkSpan(context).apply {
            setClickAction(onTermsClicked)
            if (customLinkTypeFace != null) setTypeface(customLinkTypeFace)
            if (customLinkColorRes != null) setColor(customLinkColorRes)
            if (termsStartIndex >= 0) {
                spannable.setSpan(
                    this,
                    termsStartIndex,
                    termsEndIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            else {
                Logger.logError("spannable $this has wrong indices in $spannable")
            }
        }

        return spannable
    }

}
