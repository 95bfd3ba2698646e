/*
 * Provides a float-window controller whose singleton companion builds instances through
 * createPage, and whose window is always a PreviewNorlaLioWindow. Every method brackets its work
 * with MethodTrace enter and exit calls that share one id.
 */
package norlalio

import com.jaltatia.manager.BaseSingletonCompanion
import tracelog.MethodTrace

class StartPage : FloatWindowController() {

    companion object : BaseSingletonCompanion<StartPage>() {
        /**
         * The companion's initializer only records a trace enter and exit pair with id 53020.
         */
        init {
            MethodTrace.enter(53020)
            MethodTrace.exit(53020)
        }

        fun createPage(): StartPage {
            MethodTrace.enter(53001)
            val page = StartPage()
            MethodTrace.exit(53001)
            return page
        }

        /**
         * Delegates to createPage, so both creation paths yield a fresh StartPage.
         */
        override fun constructInstance(): StartPage {
            MethodTrace.enter(53004)
            val createPage = createPage()
            MethodTrace.exit(53004)
            return createPage
        }
    }

    /**
     * Each controller supplies its own window; this page always shows a PreviewNorlaLioWindow.
     */
    override fun createFloatWindow() {
        MethodTrace.enter(53018)
        floatWindow = PreviewNorlaLioWindow()
        MethodTrace.exit(53018)
    }
}
