/*
 * Shows either a circular copy of a user bitmap or a default avatar on a gray backdrop, chosen by
 * whether userImage is null. Setting userImage goes through setViewState, which records the State
 * and recomputes visibility for all three children. The child fields are found in onFinishInflate,
 * so they are set only when this view is itself inflated from a layout, and userImage must not be
 * set before that.
 */
package com.zallatia.dentapp.ui.views

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.balance.ImageHelper
import com.zallatia.dentapp.R

/**
 * Round image view used for Contact.
 * It uses default avatar or user provided image.
 * Uses R.layout.view_contact_image as the layout.
 */
class ContactImageView(context: Context, attrs: AttributeSet?)  : ConstraintLayout(context, attrs) {

    private lateinit var userContactImageView: ImageView
    private lateinit var defaultContactImageView: ImageView
    private lateinit var grayBackground: View

    init {
        inflate(context, R.layout.view_contact_image, this)
    }

    enum class State {
        User,
        Default
    }

    /**
     * Starts as Default, but visibility is applied only once userImage is first set, so the
     * layout's own visibilities show until then.
     */
    private var viewState = State.Default
    var userImage: Bitmap? = null
        set(value) {
            field = value
            when(value){
                null -> setViewState(State.Default)
                else -> {
                    setViewState(State.User)
                    setRoundImage(value)
                }
            }
        }

    private fun findViews() {
        userContactImageView = findViewById(R.id.contact_image_user)
        defaultContactImageView = findViewById(R.id.contact_image_default)
        grayBackground = findViewById(R.id.contact_image_background_gray)
    }

    private fun initViews() {
        findViews()
        applyBackground()
    }

    private fun updateVisibility() {
        // The pair is (default, user): exactly one image view is visible, and the gray background
        // follows the default avatar.
        val (defaultVisibility, userVisibility) = when (viewState) {
            State.User -> View.INVISIBLE to View.VISIBLE
            State.Default -> View.VISIBLE to View.INVISIBLE
        }

        userContactImageView.visibility = userVisibility
        defaultContactImageView.visibility = defaultVisibility
        grayBackground.visibility = defaultVisibility
    }

    private fun setRoundImage(bitmap: Bitmap) {
        // The rounded drawable is made circular before it replaces the user image.
        val imageRounded = ImageHelper.toRoundedDrawable(context.resources, bitmap)
        imageRounded.setCircular(true)
        userContactImageView.setImageDrawable(imageRounded)
        setViewState(State.User)
    }

    private fun setViewState(value: State) {
        viewState = value
        updateVisibility()
    }

    /**
     * Finds the child views and applies the background.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun applyBackground() {
        setBackgroundResource(R.drawable.background_contact_item_white)
    }
}
