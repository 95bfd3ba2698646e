package app.base

/**
 * The view side of a fragment contract (BaseContractFragment): the fragment itself, checked by
 * checkIViewInstance. It carries no members of its own; each screen's view interface adds them.
 */
interface BaseView
