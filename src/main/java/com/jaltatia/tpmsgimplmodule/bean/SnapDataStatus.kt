package com.jaltatia.tpmsgimplmodule.bean

/**
 * The tag a message snapshot's caller hands in and gets back on the list view model's
 * snapStatusLive once the snapshot is taken (MessageListViewModel2.fetchMessages,
 * SnapStatusCallback). No caller names a value, so it carries none.
 */
class SnapDataStatus
