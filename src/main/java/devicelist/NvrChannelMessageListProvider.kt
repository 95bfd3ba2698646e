/*
 * Returns NvrChannelMessageList.getInstance() through a static method that Java callers can use
 * directly.
 */
package devicelist

import tracelog.MethodTrace

object NvrChannelMessageListProvider {
    @JvmStatic
    fun getNvrChannelMessageList():NvrChannelMessageList{
        MethodTrace.begin(28010)
        return NvrChannelMessageList.getInstance().also {
            MethodTrace.end(28010)
        }
    }
}
