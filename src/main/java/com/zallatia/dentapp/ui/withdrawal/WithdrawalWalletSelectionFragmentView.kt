/*
 * Root view of the wallet selection layout. When inflation finishes, it binds its children, adds
 * the withdrawal condition texts as bullet points, sends continue taps to its listener and gives
 * the scroll view its border view. The fragment then drives it only through bindViewModel and
 * setContinueEnabled. The private getters read from binding, so they throw if they are used before
 * onFinishInflate.
 */
package com.zallatia.dentapp.ui.withdrawal

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.views.BulletPointTextView
import com.zallatia.dentuicore.ui.ItemSelectionView
import com.zallatia.dentuicore.ui.views.DentScrollView
import com.zallatia.dentuicore.ui.views.style.PrimaryButtonLarge
import app.binding.WithdrawalWalletSelectionFragmentBinding
import app.esim.selection.ItemSelectionViewModel
import app.style.ThemeStyles
import app.support.setOnSingleClickListener

class WithdrawalWalletSelectionFragmentView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    interface Listener {
        fun onContinueClicked()
    }

    /**
     * The texts are read from resources when the view is constructed, and list order sets the
     * order of the bullets on screen.
     */
    private val conditionTexts: List<String> = listOf(
            resources.getString(R.string.choose_wallet_successful_withdrawal_condition_address),
            resources.getString(R.string.choose_wallet_successful_withdrawal_condition_compensation),
            resources.getString(R.string.choose_wallet_successful_withdrawal_condition_money_back)
    )

    private lateinit var binding: WithdrawalWalletSelectionFragmentBinding

    var listener: Listener? = null
    private val bulletPointsContainer: LinearLayout
        get() = binding.bulletPointsContainer

    private val continueButton: PrimaryButtonLarge
        get() = binding.continueButton

    private val itemSelectionView: ItemSelectionView
        get() = binding.itemSelectionView

    private val scrollBorderView: View
        get() = binding.scrollBorderView

    private val scrollView: DentScrollView
        get() = binding.scrollView

    /**
     * The bullet is added before its layoutParams are read because the LinearLayout container
     * gives it params in addView; the MarginLayoutParams cast depends on that.
     */
    private fun addBulletPoint(contentText: String, addTopMargin: Boolean) {
        val bulletPoint = BulletPointTextView(context).apply {
            this.contentText = contentText
        }
        bulletPointsContainer.addView(bulletPoint)

        (bulletPoint.layoutParams as MarginLayoutParams).apply {
            width = LinearLayout.LayoutParams.MATCH_PARENT
            // The params are assigned back to the bullet so that the new MATCH_PARENT width takes
            // effect.
            bulletPoint.layoutParams = this
        }
        if (addTopMargin) {
            (bulletPoint.layoutParams as? MarginLayoutParams)?.apply {
                val topMargin = ThemeStyles.dimens.spacingSm.toInt()
                // Only the top margin changes; the left, right and bottom margins keep their
                // current values.
                setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
            }
        }
    }

    private fun setupViews() {
        bindViews()
        setupControls()
    }

    private fun setupControls() {
        addConditions()

        continueButton.setOnSingleClickListener {
            // If no listener is set, the tap does nothing.
            listener?.onContinueClicked()
        }

        scrollView.borderView = scrollBorderView
    }

    // Every bullet point after the first one gets a top margin
    private fun addConditions() {
        conditionTexts.forEachIndexed { index, withdrawalInformationText ->
            addBulletPoint(withdrawalInformationText, index > 0)
        }
    }

    fun setContinueEnabled(isEnabled: Boolean) {
        // The assignment is skipped when the button already has the requested state.
        if (continueButton.isEnabled == isEnabled) {
            return
        }
        continueButton.isEnabled = isEnabled
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Setup runs here and not in the constructor, because the child views exist only once
        // inflation has finished.
        setupViews()
    }

    private fun bindViews() {
        binding = WithdrawalWalletSelectionFragmentBinding.bind(this)
    }

    fun bindViewModel(viewModel: ItemSelectionViewModel) {
        itemSelectionView.setupWithViewModel(viewModel)
    }
}
