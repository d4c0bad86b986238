/*
 * Fills the share screen with referral credit amounts and the in-app share link, adds credit
 * balances in development builds, and opens the system share chooser. Data moves from loadData
 * through attachPresenter to bindShareViewData, which pushes it into ShareAppFragmentView. The
 * view reports taps back through the Listener that onViewCreated installs. The listener and
 * onActivityResult share the shareLaunched flag so that only one chooser is open at a time.
 */
package com.zallatia.dentapp.ui.share

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.api.ApiConfig
import app.base.NetworkObservingFragment
import app.core.AnalyticsManager
import app.core.DentRepository
import app.referral2.ReferralManager
import io.branch.referral.Branch
import io.branch.referral.BranchError
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.DentDefines

class ShareAppFragment : NetworkObservingFragment() {
    companion object {
        /**
         * Attaches an empty argument bundle.
         */
        fun create(): ShareAppFragment {
            val fragment = ShareAppFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    // Views
    private lateinit var mainView: ShareAppFragmentView


    // Helper methods
    
    private fun getTrackingErrorMessage(): String? {
        // Do not allow to share the app if the tracking is disabled

        var trackingMessage: String? = null
        
        // The result is null when tracking is allowed, and also when the fragment has no context.
        // A non-null message makes setShareUrl hide the link and disable the button.
        val trackingDisabled = !AnalyticsManager.isTrackingAllowed()

        if (trackingDisabled) {
            trackingMessage = context?.getString(R.string.share_app_error_tracking_disabled)
        }
        
        return trackingMessage
    }


    // Debug methods


    private fun setupDebugInfo() {

        // Debug balances appear only in the development environment.
        if (ApiConfig.environment != ApiConfig.Environment.development) {
            return
        }

        // loadRewards answers asynchronously, and the callback then fills the debug text.
        Branch.getInstance().loadRewards { success, error ->

            updateDebugCredits(success, error)

        }

    }

    /**
     * Balances are read from the Branch instance once loadRewards calls back. It shows the
     * default bucket, then the "referee" and "referrer" buckets, one line each.
     */
    private fun updateDebugCredits(success: Boolean, error: BranchError?) {
        var message = ""

        val branch = Branch.getInstance()
        val defaultCreditToken = branch.getCredits()
        message += "Credits Default Bucket: " + defaultCreditToken

        val refereeBucket = "referee"
        val refereeCreditToken = branch.getCreditsForBucket(refereeBucket)
        message += "\nCredits Referee Bucket: " + refereeCreditToken

        val referrerBucket = "referrer"
        val referrerCreditToken = branch.getCreditsForBucket(referrerBucket)
        message += "\nCredits Referrer Bucket: " + referrerCreditToken

        mainView.setDebugText(message)
    }

    private fun bindShareViewData() {
        // Returns quietly if this runs before onCreateView has assigned mainView, because reading
        // the lateinit would otherwise throw.
        if (!::mainView.isInitialized) {
            return
        }

        // The referee and referrer tokens for the InAppReferral campaign fill the placeholders in
        // both the headline and the body.
        val refereeCreditToken = ReferralManager.getRefereeToken(ReferralManager.CampaignMode.InAppReferral)
        val referrerCreditToken = ReferralManager.getReferrerToken(ReferralManager.CampaignMode.InAppReferral)
        mainView.setHeadlineCredits(refereeCreditToken, referrerCreditToken)
        mainView.setBodyCredits(refereeCreditToken, referrerCreditToken)

        val shareAppUrl = ReferralManager.getInAppShareLink()
        // A null link becomes an empty string, and the tracking message decides whether the link
        // or the error is shown.
        mainView.setShareUrl(shareAppUrl ?: "", getTrackingErrorMessage())

        setupDebugInfo()
        mainView.showBannerAd()
    }


    // Fragment overrides

    private var shareLaunched = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result from the chooser, including a cancel, resets the flag so the next tap can
        // open it again.
        if (requestCode == DentDefines.RequestCode.SHARE_APP.ordinal) {
            shareLaunched = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_share_app, container, false)
        // The layout's root must be a ShareAppFragmentView or this cast throws. The view has
        // already run its onFinishInflate setup by this point.
        mainView = rootView as ShareAppFragmentView
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainView.viewListener = object: ShareAppFragmentView.Listener {
            override fun onShareRequested(url: String) {

                // Extra taps are ignored until onActivityResult clears the flag, so two choosers
                // never stack up.
                if (shareLaunched == false) {
                    // Application user tries to share the app

                    AnalyticsManager.onShareApp(url, context)

                    // A plain-text ACTION_SEND carrying the URL, wrapped in a chooser. The
                    // SHARE_APP ordinal used as the request code is what onActivityResult checks.
                    val sharingIntent = Intent()
                    sharingIntent.action = Intent.ACTION_SEND
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, url)
                    sharingIntent.type = "text/plain"

                    val title = requireContext().getString(R.string.share_app_send_button)
                    val chooserIntent = Intent.createChooser(sharingIntent, title)
                    startActivityForResult(chooserIntent, DentDefines.RequestCode.SHARE_APP.ordinal)

                    shareLaunched = true
                }


            }

        }
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
    }


    // NetworkObservingFragment overrides

    override fun setUpViews() {
    }

    override fun loadData() {
        attachPresenter()
    }


    override fun attachPresenter() {


        bindShareViewData()
    }

}
