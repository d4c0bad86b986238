/*
 * Hosts the VOIP plan review screen for one contact. launch wraps the contact and optional details
 * in VoipReviewPlanData and hands it to BaseActivity.createIntent. Later, getContact and
 * getDetails read it back through activityData. Each onStart passes both values to the fragment
 * declared in the layout, so the fragment is rebound every time the screen becomes visible.
 */
package com.zallatia.dentapp.ui.voip

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.core.DentRepository
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.Contact
import com.zallatia.dentcore.model.MsisdnDetails

class VoipReviewPlanActivity : BaseActivity() {

    companion object {
        fun launch(activity: Activity, contact: Contact, details: MsisdnDetails?, clearsTop: Boolean = false) {
            val data = VoipReviewPlanData(contact, details)
            val intent = BaseActivity.createIntent(activity, VoipReviewPlanActivity::class.java, data)

            // With clear-top, an existing instance of this activity lower in the task brings down
            // the activities above it instead of stacking another copy.
            if (clearsTop) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }

            activity.startActivity(intent)
        }
    }

    data class VoipReviewPlanData(val contact: Contact, val details: MsisdnDetails?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voip_review_plan)

        setToolbarTitle(getString(R.string.voip_review_plan_title))
        setSupportActionBar(getToolbar())
        applyLightActionBar()
        showAccountBalance()
    }

    override fun onResume() {
        super.onResume()
        showAccountBalance()
    }

    override fun onStart() {
        super.onStart()

        clearAmountClick()

        // Runs on every start, not only on creation, so returning to the screen binds the stored
        // contact and details again.
        findVoipReviewPlanFragment()?.let { fragment ->
            fragment.bindData(getContact(), getDetails())
        }
    }

    private fun findVoipReviewPlanFragment(): VoipReviewPlanFragment? {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_voip_review_plan)
        // Returns null when the layout has no fragment with this id or it is of another type, and
        // binding is then skipped.
        if (fragment is VoipReviewPlanFragment) return fragment
        return null
    }

    override fun refreshOnResume() {

    }

    override fun refreshContent() {

    }

    override fun setupContent() {

    }

    fun getContact(): Contact? {
        // A safe cast, so data of any other type, or none, gives null instead of throwing.
        val data = activityData as? VoipReviewPlanData
        return data?.contact
    }

    fun getDetails(): MsisdnDetails? {
        val data = activityData as? VoipReviewPlanData
        return data?.details
    }

    /**
     * The up arrow behaves like back, and returning true marks the navigation as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun handleNotification(notification : DentRepository.AppEvent) {
    }
}
