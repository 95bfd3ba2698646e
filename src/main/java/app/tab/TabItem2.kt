/*
 * Declares the tab-tree contract the pager adapter reads: tag, children, default and fallback
 * tabs.
 */
package app.tab

interface TabItem2 {

    val tag: String?

    /**
     * position没有对应的可见Tab时使用的Tab
     */
    val defaultTab: TabItem2?
    val childTabs: List<TabItem2>

    /**
     * 选中Tab的Fragment创建后切换到的Tab
     */
    val fallbackTab: TabItem2?
}
