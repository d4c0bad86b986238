/*
 * Shows a campaign web page inside a hybrid web view fragment and turns how the page ends into
 * this activity's result. The campaign data given to start comes back as activityData: its
 * urlString goes into the lazily built fragment data and its title goes into the toolbar. onCreate
 * has to inflate the layout before it looks up the fragment by id and hands it that data, with
 * this activity as its listener. The fragment reports back through onUrlResult or performFinish,
 * and both paths end in finishWithResult or a plain finish.
 */
package com.zallatia.dentapp.ui.referral

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import app.base.BaseActivity
import app.core.DentRepository
import app.support.ResultCode
import com.zallatia.dentapp.R
import com.zallatia.dentapp.model.inappcampaign.InAppCampaignData
import com.zallatia.dentcore.model.DentURLResult
import com.zallatia.dentuicore.inappbrowser.HybridWebViewFragment
import com.zallatia.dentuicore.inappbrowser.NavigationWebViewFragment

class InAppCampaignActivity : BaseActivity(), NavigationWebViewFragment.Listener {
    companion object {
        fun start(activity: Activity, data: InAppCampaignData) {
            activity.startActivity(BaseActivity.createIntent(activity, InAppCampaignActivity::class.java, data))
        }
    }

    /**
     * Built once on first access and reused after that. The campaign URL fills two of the
     * constructor slots and this activity is passed as the listener. The URL is null when
     * activityData is missing or is not InAppCampaignData. The JvmName keeps this getter's JVM
     * name apart from getFragmentData below.
     */
    @get:JvmName("fragmentDataValue")
    private val fragmentData: NavigationWebViewFragment.WebViewFragmentData by lazy {
        NavigationWebViewFragment.WebViewFragmentData(
            false,
            getCampaignUrl(),
            getCampaignUrl(),
            false,
            null,
            this,
            null
        )
    }


    private fun setupToolbar() {
        val data = getCampaignData()
        // Missing campaign data gives an empty title instead of null.
        val title = data?.title.orEmpty()
        setToolbarTitle(title)
        setSupportActionBar(getToolbar())
        resetActionBarStyle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_in_app_campaign)
        // The fragment is found by id, so setContentView must run first; the cast throws if the
        // layout holds some other fragment type.
        getHybridWebViewFragment().setFragmentDataValue(getFragmentData())
        setupToolbar()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onUrlResult(result: DentURLResult) {
        finishWithResult(result)
    }

    /**
     * The isFinishing guard stops a second setResult and finish once the activity is already
     * closing, for example after onUrlResult. A null result finishes without setting a result
     * code.
     */
    override fun performFinish(result: DentURLResult?) {
        if (isFinishing) {
            return
        }
        if (result != null) {
            finishWithResult(result)
        } else {
            finish()
        }
    }

    private fun finishWithResult(result: DentURLResult) {
        // Undefined and any other value map to the canceled code, so only Success and Error give
        // their own codes.
        val resultCode = when (result) {
            DentURLResult.Success -> { ResultCode.HYBRID_WEB_VIEW_SUCCESS_RESULT_CODE }
            DentURLResult.Canceled -> { ResultCode.HYBRID_WEB_VIEW_CANCELED_RESULT_CODE }
            DentURLResult.Error -> { ResultCode.HYBRID_WEB_VIEW_ERROR_RESULT_CODE }
            DentURLResult.Undefined -> { ResultCode.HYBRID_WEB_VIEW_CANCELED_RESULT_CODE }
            else -> { ResultCode.HYBRID_WEB_VIEW_CANCELED_RESULT_CODE }
        }
        // The enum's ordinal is the result code, so callers must compare against the same ordinal,
        // and reordering ResultCode changes every value.
        setResult(resultCode.ordinal)
        finish()
    }

    private fun getCampaignData(): InAppCampaignData? {
        return activityData as? InAppCampaignData
    }

    private fun getHybridWebViewFragment(): HybridWebViewFragment {
        return supportFragmentManager.findFragmentById(R.id.in_app_campaign_hybrid_web_view_fragment) as HybridWebViewFragment
    }

    @JvmName("fragmentDataOf")
    private fun getFragmentData(): NavigationWebViewFragment.WebViewFragmentData {
        return fragmentData
    }

    private fun getCampaignUrl(): String? {
        return getCampaignData()?.urlString
    }

    override fun refreshContent() {}

    override fun refreshOnResume() {}

    override fun handleNotification(notification: DentRepository.AppEvent) {}

    override fun setupContent() {}

}
