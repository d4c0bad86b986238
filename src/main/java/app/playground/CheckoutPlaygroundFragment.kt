/*
 * Fills a fixed checkout-style layout with hardcoded sample items so each checkout view can be
 * seen with real-looking content. onCreateView inflates CheckoutScrollBinding, then onViewCreated
 * builds one model per view (text, Price values, a tap action) and passes it to that view's
 * setupWithViewModel. The binding is shared state that lives only from onCreateView to
 * onDestroyView, and every access goes through safe calls.
 */
package app.playground

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.checkout.model.CallToActionItem
import app.checkout.model.HeadlineItem
import app.checkout.model.HintItem
import app.checkout.model.MultiHeadlineItem
import app.checkout.model.MultilineGrayLeftItem
import app.checkout.model.MultilineGrayPriceItem
import app.checkout.model.MultilineRedPriceItem
import app.checkout.model.SectionItem
import app.checkout.model.SingleLineGrayPriceItem
import app.checkout.model.SingleLineRedPriceItem
import app.viewbinding.CheckoutScrollBinding
import com.zallatia.dentcore.model.price.Price

class CheckoutPlaygroundFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no view references
     * while its view is gone.
     */
    private var binding: CheckoutScrollBinding? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflated without the container; the Fragment attaches the returned root itself.
        binding = CheckoutScrollBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Runs after onCreateView has set the binding, so the safe calls below reach real views.
        super.onViewCreated(view, savedInstanceState)

        val hintView = HintItem(
            "CheckoutHintView",
            "Please double check whether your wallet is compatible with the " +
                "currency you are about to withdraw. Refunds are technically not feasible.",
        )
        binding?.hintView?.setupWithViewModel(hintView)

        // This headline item gets two prices, while the second item below gets only one, so both
        // constructor forms are shown side by side.
        val multiHeadlineItem1 = MultiHeadlineItem(
            "CheckoutMultiHeadlineView #1",
            "Gas and Withdrawal fees",
            Price(1007.00, "EUR", 2),
            Price(991243.00, "DENT", 0),
        )
        binding?.headlineView?.setupWithViewModel(multiHeadlineItem1)

        val multiHeadlineItem2 = MultiHeadlineItem(
            "CheckoutMultiHeadlineView #2",
            "Gas and Withdrawal fees",
            Price(9.99, "USD", 2),
        )
        binding?.secondHeadlineView?.setupWithViewModel(multiHeadlineItem2)

        val multilineGrayLeftItem1 = MultilineGrayLeftItem("CheckoutMultilineGrayLeftView #1", "0x8f832s…8abL3s79")
        binding?.grayLeftView?.setupWithViewModel(multilineGrayLeftItem1)

        // Built with only its title, unlike the first gray-left item, to show the view without its
        // second value.
        val multilineGrayLeftItem2 = MultilineGrayLeftItem("CheckoutMultilineGrayLeftView #2")
        binding?.secondGrayLeftView?.setupWithViewModel(multilineGrayLeftItem2)

        val singleLineRedItem = SingleLineRedPriceItem("CheckoutSingleLineRedView", Price(123.00, "USD", 2))
        binding?.singleLineRedView?.setupWithViewModel(singleLineRedItem)

        val headlineItem = HeadlineItem("CheckoutTitleView")
        binding?.checkoutTitleView?.setupWithViewModel(headlineItem)

        val sectionItem = SectionItem("CheckoutSectionTitleView")
        binding?.sectionTitleView?.setupWithViewModel(sectionItem)

        // The action lambda reads context when the button is tapped, not when the item is built.
        val buttonItem = CallToActionItem(
            "CheckoutButton",
            false,
            action = {
                Toast.makeText(context, "button tapped", Toast.LENGTH_SHORT).show()
            },
        )
        binding?.checkoutButton?.setupWithViewModel(buttonItem)

        val singleLineGrayPriceItem =
            SingleLineGrayPriceItem("CheckoutSingleLineGrayView", Price(123.00, "USD", 2))

        binding?.singleLineGrayView?.setupWithViewModel(singleLineGrayPriceItem)

        val multiLinePriceGrayItem =
            MultilineGrayPriceItem(
                "CheckoutMultiLineGrayView",
                Price(12.00, "USD", 2),
                Price(1740.00, "DENT", 0),
            )
        binding?.grayLineView?.setupWithViewModel(multiLinePriceGrayItem)

        val multiLinePriceRedItem =
            MultilineRedPriceItem(
                "CheckoutMultiLineRedView",
                Price(12.00, "USD", 2),
                Price(1740.00, "DENT", 0),
            )

        binding?.redLineView?.setupWithViewModel(multiLinePriceRedItem)
    }

    /**
     * Clearing the binding here, rather than in onDestroy, drops the view references as soon as
     * the view is torn down, while the fragment itself may live on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
