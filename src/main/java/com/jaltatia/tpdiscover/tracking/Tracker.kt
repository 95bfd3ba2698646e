package com.jaltatia.tpdiscover.tracking

/**
 * The discover pages' statistics events. The host app hands in its reporter as
 * [Tracker.eventListener]; while none is set the pages report nothing.
 */
interface Tracker {

    fun reportTime(caseId: Int, title: String, field: String, duration: Long) {}

    fun reportShare(caseId: Int, title: String, field: String, index: Int, total: Int) {}

    fun reportShare(productName: String, productModel: String, productId: Int, index: Int, total: Int) {}

    fun reportFavorite(caseId: Int, title: String, field: String, index: Int, total: Int) {}

    fun reportFavorite(productName: String, productModel: String, productId: Int, index: Int, total: Int) {}

    fun onCaseTabResume() {}

    fun onCaseClicked() {}

    fun onMoreCaseClick() {}

    fun onGreatCaseClick(caseId: Int, title: String, field: String, index: Int, total: Int) {}

    fun onNewProductClick(name: String, model: String, productId: Int, position: Int, count: Int) {}

    fun trackProductClick(categoryName: String, categoryId: Int, productName: String, productModel: String, productId: Int) {}

    fun onSecondaryClassificationClick(name: String, id: Int, primaryName: String, primaryId: Int) {}

    companion object {
        @JvmStatic
        var eventListener: Tracker? = null

        @JvmStatic
        fun get(): Tracker? = eventListener

        @JvmStatic
        fun getInstance(): Tracker? = eventListener
    }

    /** The same reporter under the names the product and case lists use. */
    object TrackerHolder {
        @JvmStatic
        fun get(): Tracker? = eventListener

        @JvmStatic
        fun getCallback(): Tracker? = eventListener

        @JvmStatic
        fun getTracker(): Tracker? = eventListener
    }
}
