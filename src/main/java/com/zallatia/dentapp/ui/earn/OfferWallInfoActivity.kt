/*
 * Shows an info screen for one offer or survey wall, chosen by the Mode passed in as the
 * activity's data. onCreate sets the layout and toolbar and puts an OfferWallInfoFragment in
 * place. When that fragment asks to be dismissed, the mode's "info shown" preference is saved, the
 * mode's result code goes back to the caller, and the activity finishes. start launches it for a
 * result, with the request code taken from the ordinal of SHOW_OFFERWALL_INFO.
 */
package com.zallatia.dentapp.ui.earn

import android.app.Activity
import android.os.Bundle
import app.base.BaseActivity
import app.core.DentRepository
import app.core.PreferenceStorage
import app.deeplink.AppPreferences
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.DentDefines

class OfferWallInfoActivity : BaseActivity()
{
    /**
     * Cast on every read, so data that is not a Mode throws ClassCastException.
     */
    val mode: Mode get() = activityData as Mode

    override fun setupContent() {
    }

    override fun handleNotification(notification: DentRepository.AppEvent) {

    }

    override fun refreshOnResume() {
    }

    /**
     * Each mode's resultCode is returned to the caller as the activity result; no mode uses 13105.
     */
    enum class Mode(val resultCode: Int) {
        SurveyWallInfo(13100),
        OfferWallInfo(13101),
        TapJoyOfferWall(13102),
        IronSourceOfferWall(13103),
        OfferToroOfferWall(13104),
        InBrainSurvey(13106);

        companion object {
            /**
             * Linear scan by result code that returns null when nothing matches, for example
             * fromResultCode(13105) is null.
             */
            fun fromResultCode(value: Int): Mode? {
                for (mode in values()) {
                    if (mode.resultCode == value) {
                        return mode
                    }
                }
                return null
            }
        }
    }

    /**
     * The preference is written before setResult and finish, so the caller sees the info as shown
     * when it handles the result.
     */
    private fun finishWithResult() {
        when (mode) {
            Mode.SurveyWallInfo -> AppPreferences.setDidShowClaimSurveyWallInfo(PreferenceStorage, true)
            Mode.OfferWallInfo -> AppPreferences.setDidShowClaimOfferWallInfo(PreferenceStorage, true)
            Mode.TapJoyOfferWall -> AppPreferences.setDidShowClaimTapJoyOfferWallInfo(PreferenceStorage, true)
            Mode.IronSourceOfferWall -> AppPreferences.setDidShowClaimIronSourceOfferWallInfo(PreferenceStorage, true)
            Mode.OfferToroOfferWall -> AppPreferences.setDidShowClaimOfferToroOfferWallInfo(PreferenceStorage, true)
            Mode.InBrainSurvey -> AppPreferences.setDidShowInBrainSurveyInfo(PreferenceStorage, true)
            else -> { }
        }

        setResult(mode.resultCode)
        finish()
    }

    private fun showInfoFragment() {

        // The fragment's only way out is this callback, which ends the activity with a result.
        val fragment = OfferWallInfoFragment.newInstance(object : OfferWallInfoFragment.Listener {
            override fun onDismissRequested() {
                finishWithResult()
            }
        })

        // Fade animations apply when the fragment enters and exits and when the back stack is
        // popped, and replace removes any fragment already in the container.
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                        R.anim.fade_in, R.anim.fade_out,
                        R.anim.fade_in, R.anim.fade_out
                )
                .replace(R.id.content_daily_reward_info, fragment)
                .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offer_wall_info)

        setSupportActionBar(toolbar)
        applyDarkActionBar()
        setToolbarTitle(R.string.offer_wall_info_title)
        showInfoFragment()
    }

    override fun onSupportNavigateUp(): Boolean
    {
        // The toolbar's up button acts like back, so this path ends without finishWithResult and
        // sets no preference.
        onBackPressed()
        return true
    }

    override fun refreshContent() {
    }



    companion object {

        fun start(activity: Activity, mode: Mode) {
            val intent = BaseActivity.createIntent(activity, OfferWallInfoActivity::class.java, mode)
            activity.startActivityForResult(intent, DentDefines.RequestCode.SHOW_OFFERWALL_INFO.ordinal)
        }

    }
}
