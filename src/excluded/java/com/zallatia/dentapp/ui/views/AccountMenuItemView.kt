/*
 * An account entry that shows either a login prompt or the signed-in account's balance and avatar.
 * Child views are looked up once after XML inflation, and the item starts in the logged-out look
 * until updateState switches it. Clicks go to the background child rather than to this container.
 * The avatar arrives through a callback that swaps the generic end icon for a circular picture.
 */
package com.zallatia.dentapp.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.zallatia.dentapp.R
import com.zallatia.dentapp.helpers.AccountIntentHelper
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentuicore.ui.views.DentTextView

class AccountMenuItemView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    // region Properties

    var viewListener: Listener? = null

    /**
     * These are nullable because findViewById returns null when the layout lacks the id, and every
     * access uses safe calls, so a missing child is silently skipped.
     */
    private var startIcon: ImageView? = null
    private var textView: DentTextView? = null
    private var endIcon: ImageView? = null
    private var endUserImage: ImageView? = null
    private var endUserImageBackground: View? = null
    private var indicator: ImageView? = null

    private var background: View? = null

    private var state: State = State.NotLoggedIn
    private var showBalance: Boolean = false

    enum class State {
        LoggedIn,
        NotLoggedIn
    }

    /**
     * The getter returns an empty string when the text child is missing.
     */
    var text: String
        get() {
            return this.textView?.text?.toString() ?: ""
        }
        set(value) {
            this.textView?.setText(value)
        }

    // endregion Properties

    // region View overrides

    override fun onFinishInflate() {
        super.onFinishInflate()
        // This runs only after the layout's children exist, so the lookups in findViews can
        // succeed; running setup earlier would leave every child reference null.
        setup()
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // The listener goes to the background child, so the container itself never gets one;
        // before onFinishInflate the background is null and the listener is dropped.
        this.background?.setOnClickListener(l)
    }

    // endregion View overrides

    // region Interfaces

    interface Listener {
    }

    // endregion Interfaces

    // region Private API

    fun updateState(state: State, showBalance: Boolean = false) {
        this.state = state
        this.showBalance = showBalance

        // For example, LoggedIn with true shows the indicator and the balance, while NotLoggedIn
        // hides the indicator whatever showBalance says.
        when(state) {
            State.LoggedIn -> showLoggedInState(showBalance)
            State.NotLoggedIn -> showLoggedOutState()
        }
    }

    fun setIndicatorVisible(visible: Boolean) {
        this.indicator?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setup() {
        findViews()
        // Every item starts in the logged-out look until updateState is called.
        refreshUi()
    }

    private fun showLoggedInState(showBalance: Boolean) {
        setIndicatorVisible(showBalance)
        val account = AccountManager.AccountHelper.currentToken()
        this.startIcon?.setImageDrawable(context.getDrawable(R.drawable.ic_coins3_white24))
        // With no current token the coins icon is hidden and the text falls back to the account
        // title instead of an amount.
        this.startIcon?.visibility = if(account == null) View.GONE else View.VISIBLE
        this.textView?.setText(account?.amountString() ?: context.getString(R.string.account_title))

        // The end icon's image is set only in showLoggedOutState, so a null bitmap shows the
        // account icon set there.
        AccountIntentHelper.AvatarImageLoader.loadAvatar { bitmap ->
            if(bitmap == null) {
                this.endIcon?.visibility = View.VISIBLE
                this.endUserImage?.visibility = View.GONE
                this.endUserImageBackground?.visibility = View.GONE
            } else {
                // INVISIBLE keeps the end icon's space in the layout while the avatar takes its
                // place.
                this.endIcon?.visibility = View.INVISIBLE
                this.endUserImage?.visibility = View.VISIBLE
                this.endUserImageBackground?.visibility = View.VISIBLE
                val drawable = RoundedBitmapDrawableFactory.create(context.resources, bitmap)
                drawable.isCircular = true
                this.endUserImage?.setImageDrawable(drawable)
            }
        }
    }

    private fun showLoggedOutState() {
        // This resets every piece the logged-in look may have shown, including the avatar views
        // made visible by a loaded picture.
        this.startIcon?.visibility = View.GONE
        this.indicator?.visibility = View.GONE
        this.endUserImage?.visibility = View.GONE
        this.endUserImageBackground?.visibility = View.GONE
        this.textView?.setText(context.getString(R.string.title_login))
        this.endIcon?.visibility = View.VISIBLE
        this.endIcon?.setImageResource(R.drawable.ic_account_white)
    }

    private fun findViews() {
        this.background = findViewById(R.id.account_menuitem_background)
        this.startIcon = findViewById(R.id.account_menuitem_icon_start)
        this.textView = findViewById(R.id.account_menuitem_text)
        this.endIcon = findViewById(R.id.account_menuitem_icon_end)
        this.endUserImage = findViewById(R.id.account_menuitem_icon_end_user_image)
        this.endUserImageBackground = findViewById(R.id.account_menuitem_icon_end_user_image_background)
        this.indicator = findViewById(R.id.account_menuitem_indicator)
    }

    private fun refreshUi() {
        this.showLoggedOutState()
    }

    // endregion Private API
}
