/*
 * Hosts the afterburner teaser screen. It shows a loading fragment until DentRepository holds an
 * afterburner status and at least one deposit card for a logged-in user, then shows the teaser
 * fragment instead. onCreate, refreshContent and handleNotification all decide this through
 * updateContent, while refreshOnResume only asks the repository for fresh status and types. Both
 * fragments are created lazily once and reused. Tapping get started in the teaser opens the join
 * flow and closes this screen.
 */
package com.zallatia.dentapp.ui.afterburner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.base.NetworkObservingFragment
import app.core.DentRepository
import app.flags.AuthenticationManager
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.packageselection.LoadingFragment

class AfterburnerTeaserActivity : BaseActivity() {
  companion object {
    fun start(activity: Activity) =
      activity.startActivity(createIntent(activity))

    /**
     * Does nothing when the fragment has no context, for example when it is not attached.
     */
    fun start(fragment: Fragment) {
      fragment.context?.run { fragment.startActivity(AfterburnerTeaserActivity.createIntent(this)) }
    }

    private fun createIntent(context: Context) =
      Intent(context, AfterburnerTeaserActivity::class.java)

    /**
     * A private extension in the companion so the teaser listener can open join mode and, when
     * asked, finish this activity afterwards.
     */
    private fun AfterburnerTeaserActivity.openJoinFlowAndFinish(finish: Boolean) {
      AfterburnerActivity.start(this, AfterburnerActivity.Mode.Join)
      if (finish) finish()
    }
  }

  /**
   * The JvmName annotations give these lazy property getters JVM names apart from the
   * getLoadingFragment and getTeaserFragment functions below, which would otherwise share them.
   */
  @get:JvmName("loadingFragmentValue")
  private val loadingFragment
    by lazy { LoadingFragment.newInstance() }
  private var currentFragment: NetworkObservingFragment? = null
  @get:JvmName("teaserFragmentValue")
  private val teaserFragment by lazy {
    AfterburnerTeaserFragment().apply {
      listener = object : AfterburnerTeaserFragment.Listener {
        override fun onGetStarted() {
          openJoinFlowAndFinish(true)
        }
      }
    }
  }

  // The teaser needs a logged-in user, a known afterburner status and at least one card
  private fun isAfterburnerReady(): Boolean {
    if (!AuthenticationManager.isLoggedIn) return false

    return DentRepository.getAfterburnerStatus() != null && DentRepository.getDepositAfterburnerCards().isNotEmpty()
  }

  override fun refreshContent() = updateContent()

  private fun updateContent() {
    if (isAfterburnerReady()) {
      showTeaserFragment()
    } else {
      showLoadingFragment()
    }
  }

  /**
   * Only requests fresh data; the shown fragment changes when the related events later reach
   * handleNotification.
   */
  override fun refreshOnResume() {
    DentRepository.updateAfterburnerStatus(this)
    DentRepository.updateAfterburnerTypes(this)
  }

  override fun handleNotification(notification: DentRepository.AppEvent) {
    when (notification.eventType) {
      DentRepository.AppEvent.EventType.AFTERBURNER_STATUS_CHANGED,
      DentRepository.AppEvent.EventType.AFTERBURNER_TYPES_CHANGED,
      DentRepository.AppEvent.EventType.ACCOUNT_CHANGED -> {
        updateContent()
      }
      else -> Unit
    }
  }

  override fun setupContent() {
    // Kept in step with the three cases in handleNotification, each of which re-runs
    // updateContent.
    notificationTypes.apply {
      add(DentRepository.AppEvent.EventType.AFTERBURNER_STATUS_CHANGED)
      add(DentRepository.AppEvent.EventType.AFTERBURNER_TYPES_CHANGED)
      add(DentRepository.AppEvent.EventType.ACCOUNT_CHANGED)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_afterburner_teaser)

    setToolbarTitle(R.string.afterburner_title)
    setSupportActionBar(toolbar)
    applyDarkActionBar()

    updateContent()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    val id = item.itemId
    if (id == android.R.id.home) {
      onBackPressed()
      return true
    }

    return super.onOptionsItemSelected(item)
  }

  @JvmName("loadingFragmentOf")
  private fun getLoadingFragment() = loadingFragment
  @JvmName("teaserFragmentOf")
  private fun getTeaserFragment() = teaserFragment

  private fun showTeaserFragment() = showFragment(getTeaserFragment())
  private fun showLoadingFragment() = showFragment(getLoadingFragment())

  /**
   * The identity check against currentFragment means repeated events with no change in readiness
   * start no new transaction.
   */
  private fun showFragment(fragment: NetworkObservingFragment) {
    if (!isAlive() || currentFragment == fragment) return

    currentFragment = fragment

    supportFragmentManager.beginTransaction()
      .replace(R.id.fragment_container, fragment)
      .setCustomAnimations(0, 0, 0, 0)
      .commit()
  }
}
