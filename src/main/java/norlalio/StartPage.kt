package norlalio

import com.jaltatia.manager.BaseSingletonCompanion
import tracelog.MethodTrace

class StartPage : FloatWindowController() {

    companion object : BaseSingletonCompanion<StartPage>() {
        init {
            MethodTrace.v(53020)
            MethodTrace.y(53020)
        }

        fun createPage(): StartPage {
            MethodTrace.v(53001)
            val page = StartPage()
            MethodTrace.y(53001)
            return page
        }

        /**
         * The companion's base class calls this to build the shared instance, so creation goes
         * through createPage and its trace pair.
         */
        override fun constructInstance(): StartPage {
            MethodTrace.v(53004)
            val createPage = createPage()
            MethodTrace.y(53004)
            return createPage
        }
    }

    /**
     * Each controller supplies its own window; this page always shows a PreviewNorlaLioWindow.
     */
    override fun createFloatWindow() {
        MethodTrace.v(53018)
        floatWindow = PreviewNorlaLioWindow()
        MethodTrace.y(53018)
    }
}
