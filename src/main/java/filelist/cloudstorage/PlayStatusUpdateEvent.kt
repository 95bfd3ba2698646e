package filelist.cloudstorage

/** The player status to apply by hand (PlayTipCollector's name for UpdatePlayStatusManually). */
typealias PlayStatusUpdateEvent = UpdatePlayStatusManually
