/*
 * Fills a demo screen with one of each checkout view, giving each a view model built from sample
 * text and Price values. Some view types appear twice, once with more arguments and once with
 * fewer, so both layouts can be seen side by side. All setup happens in onViewCreated, after
 * onCreateView has inflated the binding.
 */
package com.zallatia.dentuicore.ui.gardatia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentuicore.databinding.FragmentGardaTiaSilvioPlaygroundBinding
import com.zallatia.dentuicore.model.viewmodel.checkout.CheckoutButtonViewModel
import com.zallatia.dentuicore.model.viewmodel.checkout.CheckoutHintViewModel
import com.zallatia.dentuicore.model.viewmodel.checkout.CheckoutMultiHeadlineViewModel
import com.zallatia.dentuicore.model.viewmodel.checkout.CheckoutMultilineGrayLeftViewModel
import com.zallatia.dentuicore.model.viewmodel.checkout.CheckoutSectionTitleViewModel
import com.zallatia.dentuicore.model.viewmodel.checkout.CheckoutSingleLineRedViewModel
import com.zallatia.dentuicore.model.viewmodel.checkout.CheckoutTitleViewModel

internal class GardaTiaSilvioFragment : Fragment() {

    /**
     * Set in onCreateView. Each use below goes through ?., so if it is null that setup call is
     * skipped rather than throwing.
     */
    private var binding: FragmentGardaTiaSilvioPlaygroundBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentGardaTiaSilvioPlaygroundBinding.inflate(inflater)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.checkoutHintView?.setupWithViewModel(CheckoutHintViewModel(
                "CheckoutHintView",
                "Please double check whether your wallet is compatible with the currency you are about to withdraw. Refunds are technically not feasible."
        ))

        // The first multi-headline gets two prices, one in EUR and one in DENT. The second one
        // below gets a single USD price, so both forms show at once.
        binding?.checkoutMultiHeadlineView?.setupWithViewModel(
                CheckoutMultiHeadlineViewModel(
                        "CheckoutMultiHeadlineView #1",
                        "Gas and Withdrawal fees",
                        Price(1007.0, "EUR", 2),
                        Price(991243.0, "DENT", 0)))

        binding?.checkoutMultiHeadlineView2?.setupWithViewModel(
                CheckoutMultiHeadlineViewModel(
                        "CheckoutMultiHeadlineView #2",
                        "Gas and Withdrawal fees",
                        Price(9.99, "USD", 2)))

        // This one gets a title plus a second line of sample text. The copy below gets only the
        // title.
        binding?.checkoutMultilineGrayLeft?.setupWithViewModel(
                CheckoutMultilineGrayLeftViewModel(
                        "CheckoutMultilineGrayLeftView #1",
                        "0x8f832s…8abL3s79"))

        binding?.checkoutMultilineGrayLeft2?.setupWithViewModel(
                CheckoutMultilineGrayLeftViewModel(
                        "CheckoutMultilineGrayLeftView #2"))

        // The single red line pairs a title with one USD price.
        binding?.checkoutSingleLineRed?.setupWithViewModel(
                CheckoutSingleLineRedViewModel(
                        "CheckoutSingleLineRedView",
                        Price(123.0, "USD", 2)
                ))

        // The title views take only their label text.
        binding?.checkoutTitle?.setupWithViewModel(CheckoutTitleViewModel("CheckoutTitleView"))

        binding?.checkoutSectionTitle?.setupWithViewModel(CheckoutSectionTitleViewModel("CheckoutSectionTitleView"))

        // The boolean is passed as false. The trailing lambda is the tap action, and it only shows
        // a short toast using the fragment's context.
        binding?.checkoutButton?.setupWithViewModel(
                CheckoutButtonViewModel(
                        "CheckoutButton",
                        false
                ) { Toast.makeText(context, "button tapped", Toast.LENGTH_SHORT).show() })
    }

}
