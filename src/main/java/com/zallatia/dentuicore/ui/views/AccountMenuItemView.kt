/*
 * Draws the account entry of a menu in one of two looks. Logged out, it shows a login prompt with
 * a placeholder icon. Logged in, it shows the token balance, an optional indicator and the user's
 * avatar. The child views are looked up after inflation and start in the logged-out look. setState
 * then switches between the looks by changing the visibility of the same children. Clicks and text
 * are sent to inner children rather than to the layout itself.
 */
package com.zallatia.dentuicore.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import animation.AccountAvatarUtils
import app.balance.ImageHelper
import app.balance.PriceFormatter
import app.base.ColorModeView
import app.core.DentRepository
import com.zallatia.dentapp.R

class AccountMenuItemView : ConstraintLayout, ColorModeView {

    enum class State {
        LoggedIn,
        NotLoggedIn
    }

    interface ViewListener

    private var colorMode: ColorModeView.ColorMode? = null
    override var view: View = this
    private var viewListener: ViewListener? = null

    private var avatarView: ImageView? = null
    private var avatarContainer: View? = null
    private var clickTarget: View? = null
    private var iconView: ImageView? = null
    private var indicatorView: ImageView? = null
    private var placeholderView: ImageView? = null
    private var priceView: DentTextView? = null

    private var state: State = State.NotLoggedIn
    private var showIndicator: Boolean = false

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs)

    fun getViewListener() = viewListener

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    /**
     * Forwards the listener to the inner click target. A listener set before onFinishInflate is
     * lost, because clickTarget is still null at that point.
     */
    override fun setOnClickListener(l: OnClickListener?) {

        clickTarget?.setOnClickListener(l)
    }

    val text: String?
        get() {
            val text = priceView?.text
            return text?.toString()
        }

    /**
     * Writes to the same text view that setState fills with the balance or login text, so a later
     * setState call replaces this text.
     */
    override fun setText(text: String?) {
        priceView?.text = text
    }

    override fun setColorMode(mode: ColorModeView.ColorMode) {
        colorMode = mode
    }

    fun setIndicatorVisible(visible: Boolean) {

        indicatorView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Stores the state and flag and updates the views at once. showIndicator only matters for
     * LoggedIn, because showNotLoggedIn hides the indicator in every case.
     */
    fun setState(state: State, showIndicator: Boolean = false) {

        this.state = state
        this.showIndicator = showIndicator

        when (state) {

            State.NotLoggedIn ->
                showNotLoggedIn()

            State.LoggedIn ->
                showLoggedIn(showIndicator)
        }
    }

    private fun showLoggedIn(showIndicator: Boolean) {

        setIndicatorVisible(showIndicator)

        val token = DentRepository.getDentToken()

        iconView?.setImageDrawable(context.getDrawable(R.drawable.ic_token))
        // The token icon is hidden when there is no token. The text below then falls back to the
        // no-balance string.
        iconView?.visibility =
            if (token == null) View.GONE
            else View.VISIBLE

        priceView?.text =
            PriceFormatter
                .formatToken(token)
                ?.formattedAmount
                ?: context.getString(R.string.account_menu_no_balance)

        // The avatar is applied in a callback, so the views can change after setState returns.
        // With no bitmap, the placeholder takes the avatar's place. Otherwise the placeholder
        // becomes INVISIBLE, keeping its space in the layout while the circular avatar is shown.
        AccountAvatarUtils.loadAvatarIfPresent(context) { bitmap ->
            if (bitmap == null) {
                placeholderView?.visibility = View.VISIBLE
                avatarView?.visibility = View.GONE
                avatarContainer?.visibility = View.GONE
            }
            else {
                placeholderView?.visibility = View.INVISIBLE
                avatarView?.visibility = View.VISIBLE
                avatarContainer?.visibility = View.VISIBLE
                val drawable = ImageHelper.toRoundedDrawable(context.resources, bitmap)
                drawable.setCircular(true)
                avatarView?.setImageDrawable(drawable)
            }
        }
    }

    private fun showNotLoggedIn() {

        iconView?.visibility = View.GONE
        indicatorView?.visibility = View.GONE
        avatarView?.visibility = View.GONE
        avatarContainer?.visibility = View.GONE

        priceView?.text = context.getString(R.string.account_menu_login)

        // Sets the account icon explicitly, since the placeholder is the only image shown in this
        // state.
        placeholderView?.visibility = View.VISIBLE
        placeholderView?.setImageResource(R.drawable.ic_account)
    }

    private fun bindViews() {

        clickTarget = findViewById(R.id.account_menu_item_layout)

        iconView = findViewById(R.id.account_menu_item_icon)
        priceView = findViewById(R.id.account_menuitem_text)
        placeholderView = findViewById(R.id.account_menu_item_placeholder)
        avatarView = findViewById(R.id.account_menu_item_avatar)
        avatarContainer = findViewById(R.id.account_menu_item_avatar_container)
        indicatorView = findViewById(R.id.account_menuitem_indicator)
    }

    private fun initViews() {

        bindViews()
        resetState()
    }

    private fun resetState() {
        showNotLoggedIn()
    }

    fun setViewListener(viewListener: ViewListener?) {

        this.viewListener = viewListener
    }
}
