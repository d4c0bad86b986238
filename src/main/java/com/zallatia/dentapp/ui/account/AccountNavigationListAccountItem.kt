/*
 * A list row that shows the user's name, a subtitle, a round avatar and an optional afterburner
 * card badge. Its child views are looked up once in onFinishInflate, so bind and the public
 * setters may only be called after inflation. bind fills the two text views, has
 * AccountAvatarUtils load an avatar and hands the bitmap to setUserImage, and then shows or hides
 * the card badge.
 */
package com.zallatia.dentapp.ui.account

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import animation.AccountAvatarUtils
import app.balance.ImageHelper
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.afterburner.AfterburnerCard
import com.zallatia.dentuicore.ui.views.DentTextView

class AccountNavigationListAccountItem(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * These lateinit views are set only by findViews, so reading them before onFinishInflate
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var userImageView: ImageView
    private lateinit var userNameView: DentTextView
    private lateinit var nameSubtitleView: DentTextView
    private lateinit var afterburnerCardContainerView: ConstraintLayout
    private lateinit var afterburnerCardTextView: DentTextView

    var viewListener: Listener? = null

    interface Listener {

    }

    private fun findViews() {
        userImageView = findViewById(R.id.userImageView)
        userNameView = findViewById(R.id.userNameView)
        nameSubtitleView = findViewById(R.id.nameSubtitleView)
        afterburnerCardContainerView = findViewById(R.id.afterburnerCardContainerView)
        afterburnerCardTextView = findViewById(R.id.afterburnerCardTextView)
    }

    private fun initialize() {

        findViews()

        onInitialized()
    }

    private fun onInitialized() {}

    /**
     * A null card hides the whole badge container. A non-null card shows the container and fills
     * it.
     */
    private fun setAfterburnerCard(afterburnerCard: AfterburnerCard?) {
        if (afterburnerCard == null) {
            afterburnerCardContainerView.isVisible = false
        } else {
            afterburnerCardContainerView.isVisible = true
            setValidAfterburnerCard(afterburnerCard)
        }
    }

    private fun setValidAfterburnerCard(afterburnerCard: AfterburnerCard) {
        val mainTitle = context.getString(R.string.afterburner_member)
        val name = afterburnerCard.fullName
        // When fullName is null the container stays visible but shows empty text.
        val text = if (name == null) {
            ""
        } else {
            // The name replaces the literal "#card-placeholder" token in the localized string.
            mainTitle.replace("#card-placeholder", name)
        }
        afterburnerCardTextView.setText(text)

        // Colors are applied only when the style supplies them, so a row that is bound again keeps
        // any color set by an earlier bind.
        afterburnerCard.style?.foregroundColor?.toInt()?.let { afterburnerCardTextView.setTextColor(it) }
        val backgroundColor = afterburnerCard.style?.backgroundColor?.toInt()
        // Only the GradientDrawable layer with this id is tinted. If the background is not a
        // LayerDrawable, or that layer is not a GradientDrawable, nothing changes.
        if (backgroundColor != null) {
            (((afterburnerCardContainerView.background as? LayerDrawable)
                ?.findDrawableByLayerId(R.id.afterburnerProfileCardBackgroundDrawable)) as? GradientDrawable)?.setColor(
                backgroundColor
            )
        }
    }
    /**
     * The avatar is loaded with the passed context, and its callback routes the bitmap to
     * setUserImage.
     */
    fun bind(data: AccountNavigationListView.ItemData.AccountItemData, context: Context) {
        setNameAndPhone(data.name, data.nameSubtitle)
        with(AccountAvatarUtils) {
            loadAvatar(context) {
                setUserImage(it)
            }
        }

        setAfterburnerCard(data.afterburnerCard)
    }
    fun setNameAndPhone(name: String, phoneNumber: String) {
        userNameView.text = name
        nameSubtitleView.text = phoneNumber
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    /**
     * The bitmap is wrapped by ImageHelper and drawn as a circle, whatever its original shape.
     */
    fun setUserImage(bitmap: Bitmap?) {
        val roundedDrawable = ImageHelper.toRoundedDrawable(context.resources, bitmap)
        roundedDrawable.setCircular(true)
        userImageView.setImageDrawable(roundedDrawable)
    }
}
