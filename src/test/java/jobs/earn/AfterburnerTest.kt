package jobs.earn

import android.view.View
import app.core.DeeplinkRouter
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.afterburner.AfterburnerActivity
import com.zallatia.dentapp.ui.afterburner.AfterburnerCardFragment
import com.zallatia.dentapp.ui.afterburner.AfterburnerTeaserActivity
import jobs.market.Market
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.AppLauncher

/** Jobs 62-66: the Afterburner vault, from dent://afterburner. */
@RunWith(RobolectricTestRunner::class)
class AfterburnerTest {
    private val phone = Market.account()

    private fun open(): android.app.Activity {
        val root = Earn.start(phone)
        DeeplinkRouter.route("dent://afterburner", root)
        return AppLauncher.follow(root)
    }

    /** Job 62: without a card the teaser shows; "get started" opens the card choice. */
    @Test
    fun teaserLeadsToTheCardChoice() {
        val teaser = open() as AfterburnerTeaserActivity
        Market.await { teaser.findViewById<View>(R.id.fragment_afterburner_teaser_get_started_button) != null }
        val join = AppLauncher.tap(teaser, teaser.findViewById<View>(R.id.fragment_afterburner_teaser_get_started_button)) as AfterburnerActivity
        Market.await { join.supportFragmentManager.fragments.any { it is AfterburnerCardFragment } }
        assertEquals(AfterburnerActivity.Mode.Join, AfterburnerActivity.detectMode())
    }
}
