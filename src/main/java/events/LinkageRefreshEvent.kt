package events

/**
 * Posted on BaseApplication's bus when the linkage scene or rule lists were reloaded or dropped
 * (LinkageManagerImplement); LinkageFragment reloads its lists on it.
 */
class LinkageRefreshEvent
