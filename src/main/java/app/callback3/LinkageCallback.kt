package app.callback3

/**
 * Answer of a linkage check (PlayBaseViewModel.setLinkageUsable): whether the selected channel's
 * multi-sensor linkage can be used.
 */
fun interface LinkageCallback {
    fun onLinkageUsable(usable: Boolean)
}
