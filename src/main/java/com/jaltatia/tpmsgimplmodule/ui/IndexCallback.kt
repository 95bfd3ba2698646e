/*
 * Adapts an Int callback into MessageListFragment.notifyAuthComplete, together with the fragment
 * and tag fixed at construction.
 */
package com.jaltatia.tpmsgimplmodule.ui

import tracelog.MethodTrace

private class IndexCallback(private val fragment: MessageListFragment, private val tag: String) : (Int) -> Unit {
    /**
     * The value named msgId is forwarded unchanged as itemPosition.
     */
    override operator fun invoke(msgId: Int) {
        MethodTrace.enter(33867)
        onIndexSelected(msgId)
        MethodTrace.exit(33867)
    }

    private fun onIndexSelected(itemPosition: Int) {
        MethodTrace.enter(33861)
        MessageListFragment.notifyAuthComplete(fragment, itemPosition, tag)
        MethodTrace.exit(33861)
    }
}
