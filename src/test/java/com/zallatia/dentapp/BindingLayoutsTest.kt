package com.zallatia.dentapp

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.xmlpull.v1.XmlPullParser
import java.io.File

/**
 * Every binding class in the build inflates its layout under the app theme through its own
 * inflate, or binds an inflated layout, so a missing id or a wrong view type fails.
 */
@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {
    /** Bindings with only bind(View): the layout whose views they bind. */
    private val bindOnlyLayouts = mapOf(
        "AccountMenuItemBinding" to R.layout.account_menu_item,
        "ContactAuthorizationBinding" to R.layout.content_contact_authorization,
        "DualButtonBinding" to R.layout.package_trading_filter,
        "ErrorViewBinding" to R.layout.view_withdrawal_error,
        "GardatiaTabsBinding" to R.layout.fragment_design_system_components_base,
        "HeaderListBinding" to R.layout.package_offer_item_view,
        "HeaderSectionBinding" to R.layout.header_section,
        "IconTextBinding" to R.layout.view_bullet_point_text,
        "ImageCardBinding" to R.layout.item_selection_view,
        "ItemContainerBinding" to R.layout.bottom_sheet_base,
        "KeyVisualBinding" to R.layout.view_key_visual,
        "KickbackRewardCardComponentItemBinding" to R.layout.view_kickback_reward_card_component_item,
        "KickbackRewardNewsCardItemBinding" to R.layout.view_kickback_news_card_item,
        "MarketplaceHeaderSellButtonBinding" to R.layout.view_marketplace_header_sell_button,
        "MsisdnFlashCallFragmentBinding" to R.layout.msisdn_flash_call,
        "PackageSaleHeaderListingHeadlineBinding" to R.layout.view_package_sale_header_listing_headline,
        "PackageSaleHeaderListingItemBinding" to R.layout.view_package_sale_header_listing_item,
        "PackageSaleListingBinding" to R.layout.fragment_package_sale_listing,
        "PackageSaleListingItemBinding" to R.layout.view_package_sale_listing_item,
        "PackageTradingFilterSelectionBinding" to R.layout.view_package_trading_filter_selection,
        "PlaceholderRectBinding" to R.layout.package_offer_loading_item_view,
        "PrimaryActionBinding" to R.layout.package_success_screen,
        "RewardCardBinding" to R.layout.reward_card_view,
        "ShareAppBinding" to R.layout.fragment_share_app,
        "ToolbarBalanceMenuItemBinding" to R.layout.menuitem_toolbar_balance,
        "WalletAddressCardBinding" to R.layout.fragment_wallet,
        "WebViewFragmentBinding" to R.layout.fragment_navigation_web_view,
        "WithdrawalAmountBinding" to R.layout.fragment_withdrawal_amount,
        "WithdrawalConfirmationFragmentBinding" to R.layout.fragment_withdrawal_confirmation,
        "WithdrawalWalletSelectionFragmentBinding" to R.layout.fragment_withdrawal_wallet_selection,
    )

    @Test
    fun everyBindingFindsItsViewsInItsLayout() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val failures = bindingClasses().mapNotNull { binding ->
            try {
                // A CoordinatorLayout parent, so bottom sheets find the behavior their layouts name.
                inflate(binding, activity.layoutInflater, CoordinatorLayout(activity))
                null
            } catch (e: Throwable) {
                "${binding.name}: ${generateSequence(e) { it.cause }.last()}"
            }
        }
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }

    private fun bindingClasses() = listOf(
        "com/zallatia/dentapp/databinding", "com/zallatia/dentuicore/databinding", "app/viewbinding", "app/binding",
    ).flatMap { dir ->
        javaClass.classLoader!!.getResources(dir).toList().flatMap { url -> File(url.toURI()).list()!!.toList() }
            .filter { it.endsWith("Binding.class") }
            .map { Class.forName(dir.replace('/', '.') + "." + it.removeSuffix(".class")) }
    }.distinct().sortedBy { it.name }

    private fun inflate(binding: Class<*>, inflater: LayoutInflater, parent: CoordinatorLayout) {
        val inflate = binding.methods.filter { it.name == "inflate" }.maxByOrNull { it.parameterCount }
        when (inflate?.parameterCount) {
            3 -> inflate.invoke(null, inflater, parent, false)
            2 -> inflate.invoke(null, inflater, parent)
            else -> {
                val layout = bindOnlyLayouts[binding.simpleName] ?: layoutNamed(binding.simpleName.removeSuffix("Binding"))
                inflater.inflate(layout, parent, true)
                val root = if (isMerge(parent, layout)) parent else parent.getChildAt(0)
                binding.getMethod("bind", View::class.java).invoke(null, root)
            }
        }
    }

    private fun layoutNamed(className: String) =
        R.layout::class.java.getField(className.replace(Regex("([a-z0-9])([A-Z])"), "$1_$2").lowercase()).getInt(null)

    private fun isMerge(view: View, layout: Int): Boolean {
        val parser = view.resources.getLayout(layout)
        while (parser.next() != XmlPullParser.START_TAG) Unit
        return parser.name == "merge"
    }
}
