/*
 * Emits a ShopLink action carrying the given link onto the view model's event flow from a suspend
 * function.
 */
package playback2

import tracelog.MethodTrace

private class ShopLinkEmitter(
    private val viewModel: PlaybackEventListViewModel,
    private val shopLink: String
) {
    suspend fun invokeSuspend() {
        MethodTrace.begin(68818)
        viewModel.getEventFlow().emit(PlaybackAction2.ShopLink(shopLink))
        MethodTrace.end(68818)
    }
}
