/*
 * Callbacks a linkage list raises when a row is edited, switched on or off, or executed.
 */
package app.linkage

/**
 * description: 联动列表交互
 */
interface LinkageActionListener {

    fun onEditLinkage(type: Int, linkageActionId: String, position: Int)

    fun onSwitchLinkage(linkageActionId: String, type: Int, isOn: Boolean)

    fun onExecuteLinkage(linkageActionId: String, type: Int)

}
