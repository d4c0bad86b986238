/*
 * A row of the order history list, showing a phone number or name, a description line and a date
 * between an upper and a lower separator. The child views are looked up once in onFinishInflate.
 * Each setter writes its view and keeps the value so the getters can return it, but returns early
 * without storing anything if that view was not found. resetViews sets the default state that the
 * adapter applies before binding each row.
 */
package com.zallatia.dentapp.ui.contactselection

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R

class ContactSelectionItemView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * These flags mirror the separator visibility last set, so getters do not need to read the
     * views.
     */
    private var showLowerSeparatorFlag = false
    private var showUpperSeparatorFlag = false
    private var phoneNumberView: TextView? = null
    private var providerView: TextView? = null
    private var dateView: TextView? = null
    private var upperSeparatorView: View? = null
    private var lowerSeparatorView: View? = null

    // Data values
    private var phoneNumberText: String = ""

    private var providerText: String = ""

    private var dateText: String = ""

    /**
     * Any ID missing from the inflated layout leaves its field null, and the matching setter then
     * does nothing.
     */
    private fun bindViews() {
        phoneNumberView = findViewById(R.id.phoneNumberTextView)
        providerView = findViewById(R.id.providerTextView)
        dateView = findViewById(R.id.dateTextView)
        upperSeparatorView = findViewById(R.id.upperSeparator)
        lowerSeparatorView = findViewById(R.id.lowerSeparator)
    }

    /**
     * Defaults are empty texts, lower separator hidden and upper separator shown.
     */
    fun resetViews() {
        setPhoneNumberText("")
        setDateText("")
        setProviderText("")
        setShowLowerSeparator(false)
        setShowUpperSeparator(true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        initViews()
    }

    fun setDateText(value: String?) {
        val view = dateView ?: return

        view.text = value
        // A null value clears the TextView but is stored as an empty string, so the getter never
        // returns null.
        dateText = value ?: ""
    }

    fun setPhoneNumberText(value: String?) {
        val view = phoneNumberView ?: return
        phoneNumberText = value ?: ""

        view.text = value
    }

    fun setProviderText(value: String?) {
        val view = providerView ?: return
        providerText = value ?: ""

        view.text = value
    }

    fun setShowLowerSeparator(value: Boolean) {
        val view = lowerSeparatorView ?: return
        showLowerSeparatorFlag = value

        // INVISIBLE keeps the separator's space, so the row height is the same whether or not it
        // is shown.
        val visibility = if (value) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }

        view.visibility = visibility
    }

    fun setShowUpperSeparator(value: Boolean) {
        val view = upperSeparatorView ?: return
        showUpperSeparatorFlag = value

        val visibility = if (value) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }

        view.visibility = visibility
    }

    private fun initViews() {
        bindViews()
    }

    fun getDateText(): String {
        return dateText
    }

    fun getPhoneNumberText(): String {
        return phoneNumberText
    }

    fun getProviderText(): String {
        return providerText
    }

    fun getShowLowerSeparator(): Boolean {
        return showLowerSeparatorFlag
    }

    fun getShowUpperSeparator(): Boolean {
        return showUpperSeparatorFlag
    }
}
