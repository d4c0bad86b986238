/*
 * Shows a success screen and reports back to the caller, as an activity result, which way the user
 * left it. The companion launchers build a SuccessFragment.ScreenSetting, pack it into the intent
 * with BaseActivity.createIntent and start this activity for result under
 * RequestCode.SHOW_SUCCESS. onCreate reads that setting back from activityData and hands it, with
 * a button listener, to the fragment in the layout. Each exit path sets a ResultCode ordinal with
 * an empty Intent and then finishes.
 */
package com.zallatia.dentapp.ui.success

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.api.PackageBuyRequest
import app.base.BaseActivity
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingSellRoot
import com.zallatia.dentcore.model.Contact
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.packageitem.PackageItem
import app.core.DentRepository.AppEvent
import app.support.ActivationMessages

class SuccessActivity : BaseActivity() {

    /**
     * Null when the activity data is absent or is not a ScreenSetting, in which case the fragment
     * builds no view state.
     */
    private val screenSetting: SuccessFragment.ScreenSetting?
        get() = activityData as? SuccessFragment.ScreenSetting

    private fun bindSuccessFragment() {
        // Returns without binding if the layout holds no SuccessFragment under this id, leaving
        // the screen unconfigured and its buttons inert.
        val fragment = supportFragmentManager.findFragmentById(R.id.package_trading_sell_package_success_fragment) as? SuccessFragment ?: return
        fragment.screenSetting = screenSetting
        // Assigned after screenSetting has already built the view state, which still works because
        // the fragment's button callbacks read screenListener only when clicked.
        fragment.screenListener = object : SuccessFragment.Listener {
            override fun onPrimaryButtonClicked() {
                this@SuccessActivity.finishWithPrimaryResult()
            }

            override fun onSecondaryButtonClicked() {
                this@SuccessActivity.finishWithSecondaryResult()
            }
        }
    }

    override fun refreshOnResume() {

    }

    override fun refreshContent() {

    }

    private fun finishWithPrimaryResult() {
        val data = Intent()
        // The caller tells the three exits apart by resultCode, which is the enum's ordinal rather
        // than RESULT_OK, and the Intent carries no extras.
        setResult(DentDefines.ResultCode.SUCCESS_PRIMARY_BUTTON_CLICKED.ordinal, data)
        finish()
    }

    private fun finishWithSecondaryResult() {
        val data = Intent()
        setResult(DentDefines.ResultCode.SUCCESS_SECONDARY_BUTTON_CLICKED.ordinal, data)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_success)
        // Must follow setContentView, since the fragment is looked up in the inflated layout.
        bindSuccessFragment()
    }

    override fun setupContent() {

    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation reuses the back path, so both report SUCCESS_BACK_PRESSED.
        onBackPressed()
        return true
    }

    override fun handleNotification(notification: AppEvent) {
    }

    override fun onBackPressed() {
        val data = Intent()
        setResult(DentDefines.ResultCode.SUCCESS_BACK_PRESSED.ordinal, data)
        finish()
    }

    companion object {
        fun start(activity: BaseActivity, packageTradingSellRoot: PackageTradingSellRoot): Boolean {
            // Maps where the sale started to a predefined screen. For example, DataTab gives
            // MarketplaceListingCreatedFromData, the only one whose view wires a secondary button,
            // and Unknown falls back to the simple listing-created screen.
            val createdSetting = when (packageTradingSellRoot) {
                PackageTradingSellRoot.Unknown -> SuccessFragment.PredefinedSuccessSetting.SimpleMarketplaceListingCreated
                PackageTradingSellRoot.MarketplaceTab -> SuccessFragment.PredefinedSuccessSetting.MarketplaceListingCreatedFromMarketplace
                PackageTradingSellRoot.DataTab -> SuccessFragment.PredefinedSuccessSetting.MarketplaceListingCreatedFromData
            }
            val setting = SuccessFragment.ScreenSetting.Predefined(createdSetting)
            val intent = BaseActivity.createIntent(activity, SuccessActivity::class.java, setting)
            activity.startActivityForResult(intent, DentDefines.RequestCode.SHOW_SUCCESS.ordinal)
            // Always returns true, and the outcome arrives later in the caller's onActivityResult.
            return true
        }

        fun start(fragment: Fragment, screenModel: SuccessScreenModel): Boolean {
            val context = fragment.requireContext()
            val setting = SuccessFragment.ScreenSetting.Dynamic(screenModel)
            val intent = BaseActivity.createIntent(context, SuccessActivity::class.java, setting)
            // Started through the fragment so that the result is delivered to that fragment's
            // onActivityResult.
            fragment.startActivityForResult(intent, DentDefines.RequestCode.SHOW_SUCCESS.ordinal)
            return true
        }

        fun launchForActivation(
            activity: BaseActivity,
            products: Set<DataPlan.ProductType>?,
            contact: Contact?,
            phoneNumber: String?,
            packageItem: PackageItem?,
            activationType: PackageBuyRequest.ActivationType? = null,
        ): Boolean {
            val titleText = ActivationMessages.activationButtonLabel(activationType)
            // A null product set is treated as empty for both the body text and the button label.
            val bodyText = ActivationMessages.completionMessage(products.orEmpty(), phoneNumber, packageItem, activationType)
            val buttonText = ActivationMessages.homeButtonLabel(products.orEmpty())
            val screenModel = SuccessScreenModel(
                titleText = titleText,
                bodyText = bodyText,
                primaryButtonText = buttonText,
                secondaryButtonText = null,
            )
            // The true flag makes the fragment's observeValues report this screen as a significant
            // analytics event, whereas launchWithText leaves it false.
            val setting = SuccessFragment.ScreenSetting.Dynamic(screenModel, true)
            val intent = BaseActivity.createIntent(activity, SuccessActivity::class.java, setting)
            activity.startActivityForResult(intent, DentDefines.RequestCode.SHOW_SUCCESS.ordinal)
            return true
        }

        fun launchWithText(activity: BaseActivity, titleText: String, bodyText: String, buttonText: String): Boolean {
            val screenModel = SuccessScreenModel(
                titleText = titleText,
                bodyText = bodyText,
                primaryButtonText = buttonText,
                secondaryButtonText = null,
            )
            val setting = SuccessFragment.ScreenSetting.Dynamic(screenModel)
            val intent = BaseActivity.createIntent(activity, SuccessActivity::class.java, setting)
            activity.startActivityForResult(intent, DentDefines.RequestCode.SHOW_SUCCESS.ordinal)
            return true
        }
    }
}
