/*
 * Checks that after RouteFiles.init, ARouter resolves its built-in autowired service path to the
 * implementation class, so route lookup works under Robolectric.
 */
package app.nav

import com.alibaba.android.arouter.core.AutowiredServiceImpl
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RouteFilesTest {
    @Test
    fun routeRootsInTheTreeAreWhatARouterNavigatesBy() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        // ARouter$$Root$$arouterapi names the "arouter" group, whose routes ARouter's own services take
        val service = ARouter.getInstance().build("/arouter/service/autowired").navigation()
        // A failed lookup gives null or another type, and the assertion fails.
        assertTrue(service is AutowiredServiceImpl)
    }
}
