/*
 * Declares the information card calls; both deliver results asynchronously through a
 * ResponseCallback in the given scope.
 */
package app.discover.source

import app.async.ResponseCallback
import com.jaltatia.tpdiscover.bean.InfoBeanListResult
import com.jaltatia.tpdiscover.entity.PopularInformation
import kotlinx.coroutines.CoroutineScope

/**
 * Interface for discover information cards.
 */
interface InformationApi {
    /**
     * Overrides inherit these defaults and cannot declare their own, so an omitted page is null
     * and an omitted pageSize is Int.MAX_VALUE.
     */
    fun fetchInformationList(
        scope: CoroutineScope,
        categoryId: String,
        page: Int? = null,
        pageSize: Int = Int.MAX_VALUE,
        callback: ResponseCallback<InfoBeanListResult?>,
    )

    fun fetchPopularInformation(
        scope: CoroutineScope,
        callback: ResponseCallback<List<PopularInformation>?>,
    )
}
