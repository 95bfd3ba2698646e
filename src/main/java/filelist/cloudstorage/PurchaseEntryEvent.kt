package filelist.cloudstorage

/** The no-data event that shows the purchase entries (DepositVisibilityCollector's name for DefaultInstanceHolder2). */
typealias PurchaseEntryEvent = DefaultInstanceHolder2
