package com.zallatia.dentuicore.ui.voucher

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.balance.ImageHelper
import app.support.setOnSingleClickListener
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentuicore.R

/**
 * Root of fragment_voucher_success: the title and message of a redeemed code, the card of the
 * package it gave (hidden when there is none) and a done button that reports to viewListener.
 */
class VoucherSuccessFragmentView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    interface ViewListener {
        fun onDone()
    }

    var viewListener: ViewListener? = null

    private val titleTextView: TextView get() = findViewById(R.id.redeem_success_title)
    private val messageTextView: TextView get() = findViewById(R.id.redeem_success_description)
    private val packageCardImageView: ImageView get() = findViewById(R.id.redeem_success_package_card_img)

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<View>(R.id.redeem_success_done_button).setOnSingleClickListener { viewListener?.onDone() }
    }

    fun setSuccessTitle(title: String) {
        titleTextView.text = title
    }

    fun setSuccessMessage(message: String) {
        messageTextView.text = message
    }

    fun setPackageItem(packageItem: PackageItem?) {
        packageCardImageView.visibility = if (packageItem == null) View.GONE else View.VISIBLE
        ImageHelper.loadImage(packageItem?.carrier?.imageUrlString, packageCardImageView)
    }
}
