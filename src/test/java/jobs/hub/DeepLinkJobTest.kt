package jobs.hub

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepLinkJobTest {
    @Test
    fun designSystemLinkOpensThePlayground() {
        val root = launch("dent://design_system_test")
        assertEquals("com.zallatia.dentuicore.ui.gardatia.DesignSystemGardaTiaActivity", next(root)?.component?.className)
    }
}
