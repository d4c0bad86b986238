/*
 * Renders one package offer row: amount, price, secondary price, seller name and image, a
 * horizontal list of badges and a bottom divider. Either constructor inflates the layout into this
 * view and then runs initialize, and onFinishInflate runs the same setup. That setup binds the
 * children, attaches badgeAdapter to the RecyclerView and installs a single-click handler that
 * forwards to listener. setupWithViewModel is the entry point for data: it pushes each field
 * through the text setters, starts the seller image load, hands the badges to the adapter and sets
 * the divider.
 */
package com.zallatia.dentuicore.ui.marketplace

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.DentRepository
import app.esim.selection.PackageItemDisplayModel
import app.marketplace.BadgeSectionAdapter
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.databinding.ViewPackageOfferItemBinding
import com.zallatia.dentuicore.ui.views.DentTextView

class PackageOfferItemView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_package_offer_item, this)
        initialize()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.view_package_offer_item, this)
        initialize()
    }

    private lateinit var binding: ViewPackageOfferItemBinding
    private val amountTextView: DentTextView get() = binding.amountTextView
    private val priceTextView: DentTextView get() = binding.priceTextView
    private val secondaryPriceTextView: DentTextView get() = binding.secondaryPriceTextView
    private val sellerImageView: ImageView get() = binding.sellerImageView
    private val sellerTextView: DentTextView get() = binding.sellerTextView
    /**
     * Property initializers run before either constructor body, so the adapter already exists when
     * initialize attaches it to the RecyclerView.
     */
    val badgeAdapter = BadgeSectionAdapter(context)
    private val badgeRecyclerView: RecyclerView get() = binding.badgeRecyclerView

    /**
     * Each text setter stores the value and writes it to its text view, so it needs binding to be
     * set; assigning one before initialization throws.
     */
    var amountText: String? = null
        set(value) {
            field = value
            amountTextView.text = value
        }

    var priceText: String? = null
        set(value) {
            field = value
            priceTextView.text = value
        }

    var secondaryPriceText: String? = null
        set(value) {
            field = value
            secondaryPriceTextView.text = value
        }

    var sellerText: String? = null
        set(value) {
            field = value
            sellerTextView.text = value
        }

    var listener: ClickListener? = null

    private fun bindViews() {
        binding = ViewPackageOfferItemBinding.bind(this)
    }

    private fun initialize() {
        bindViews()
        setupBadgeRecyclerView()
        setupClickListener()
    }

    private fun setupBadgeRecyclerView() {
        badgeRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        badgeRecyclerView.adapter = badgeAdapter
    }

    private fun setupClickListener() {
        setOnSingleClickListener {
            listener?.onClick()
        }
    }

    private fun setContentVisible(shouldBeVisible: Boolean) {
        if (shouldBeVisible) {
            binding.bottomDivider.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the divider's space, so the row has the same height
            // with or without it.
            binding.bottomDivider.visibility = View.INVISIBLE
        }
    }

    interface ClickListener {
        fun onClick()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // make sure width always fills parent
        val params = layoutParams as MarginLayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams = params
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    // region Data handling
    private fun loadSellerImage(imageUrl: String?, fallbackImage: Bitmap? = null) {
        // The second callback argument is ignored. The response is used only if it is a Bitmap.
        // Otherwise the row shows fallbackImage, then the default seller drawable, and if that
        // drawable is also unavailable the image is set to null.
        DentRepository.loadImage(context, imageUrl, { response, _ ->

            val emptyImageBitmap: Bitmap? = fallbackImage
                ?: ContextCompat.getDrawable(context, R.drawable.default_seller_image)?.toBitmap()

            val loadedBitmap: Bitmap? = response as? Bitmap
            val loadedImage = loadedBitmap ?: emptyImageBitmap
            sellerImageView.setImageBitmap(loadedImage)
        })
    }
    // endregion

    fun setupWithViewModel(viewModel: PackageItemDisplayModel) {
        amountText = viewModel.name
        priceText = viewModel.price
        secondaryPriceText = viewModel.secondaryPrice
        sellerText = viewModel.sellerName
        loadSellerImage(viewModel.sellerImageUrl)
        badgeAdapter.setBadges(viewModel.badges)
        setContentVisible(shouldBeVisible = viewModel.bottomDividerVisible)
    }
}
