/*
 * Deletes collected events on the cloud in batches, then removes the deleted ones from
 * DalraNiaManager's flat events list and its grouped lists. Afterwards it hands the collected
 * indexes to DeleteItemsResultCoroutine on the main thread. offset and resultCode are shared Ref
 * cells, so the caller can see how far the batches got and the negative code that stopped them.
 * fileIds and points are parallel lists: points[i] gives the group (x) and the position in that
 * group (y) of fileIds[i].
 */
package briviza

import android.graphics.Point

import app.async.ResponseCallback

import com.jaltatia.filelistplaybackimpl.bean.DeleteCollectionListReq
import com.jaltatia.filelistplaybackimpl.bean.DeleteCollectionListResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.bean.DalraNiaEvent
import com.jaltatia.tpnetworkutil.TPNetworkContext

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import tracelog.MethodTrace

internal class DeleteDalraNiaItemsCoroutine(
    private val offset: Ref.IntRef,
    private val limit: Int,
    private val fileIds: ArrayList<Long>,
    private val resultCode: Ref.IntRef,
    private val points: ArrayList<Point>,
    private val resultIndexes: ArrayList<Int>,
    private val callback: ResponseCallback<ArrayList<Int>>
) {
    suspend operator fun invoke() {
        MethodTrace.enterMethod(90636)
        val failList: ArrayList<Long> = ArrayList()
        val successfulFileIds = ArrayList<Long>()
        // Delete in batches, starting at the current offset
        while (offset.element < limit) {
            val currentBatch = DalraNiaManager.sliceBatch(fileIds, offset.element)
            val tmp = TPNetworkContext.submitCloudReqWithSubUrl<DeleteCollectionListReq>(
                "/tcss/collection/v1/",
                "deleteCollectionList",
                DeleteCollectionListReq(currentBatch),
                "service.bizCloud"
            )
            // A negative code stops the loop, and every id from the current offset up to limit
            // counts as failed. Ids deleted in earlier batches are still removed locally below.
            if (tmp.first < 0) {
                failList.addAll(fileIds.subList(offset.element, limit))
                resultCode.element = tmp.first
                break
            }
            val deleteCollectionListResponse =
                TPGson.fromJson(tmp.second, DeleteCollectionListResponse::class.java)
            // A body that does not parse, or that has no failList, means the whole batch is
            // treated as deleted.
            val failListTemp = deleteCollectionListResponse?.failList ?: ArrayList()
            failList.addAll(failListTemp)
            // The set difference drops duplicate ids within a batch, so each id is added at most
            // once per batch.
            successfulFileIds.addAll(currentBatch.toSet() - failListTemp.toSet())
            offset.element += currentBatch.size
        }
        val flatSortedPoint = ArrayList<Point>()
        for (successfulFileId in successfulFileIds) {
            val index = fileIds.indexOf(successfulFileId)
            flatSortedPoint.add(points[index])
            // Each index is the flat index plus x + 1, computed before any removal. For example,
            // if getFlatIndex gives 5 for x = 2, the index added is 8.
            resultIndexes.add(
                DalraNiaManager.getFlatIndex(
                    points[index].x, points[index].y
                ) + points[index].x + 1
            )
        }
        if (flatSortedPoint.size > 0) {
            val addedIndexes = ArrayList<Int>()
            // Descending order, so removing one item does not shift the indexes of the ones still to remove
            flatSortedPoint.sortWith(Comparator { o1, o2 ->
                if (o1.x != o2.x) return@Comparator o2.x - o1.x
                return@Comparator o2.y - o1.y
            })
            for (point in flatSortedPoint) {
                val manager = DalraNiaManager
                // The event's startTimeStamp must be read before removeAt on the next line,
                // because afterwards the flat index points at a different event.
                manager.pendingNames.add((manager.events[manager.getFlatIndex(point.x, point.y)] as DalraNiaEvent).startTimeStamp.toString())
                manager.events.removeAt(
                    manager.getFlatIndex(
                        point.x, point.y
                    )
                )
                DalraNiaManager.getGroupedEventsStatic()[point.x].removeAt(point.y)
                // When a group becomes empty, the group itself is removed, and its own index
                // (getFlatIndex(x, 0) + x) is recorded.
                if (DalraNiaManager.getGroupedEventsStatic()[point.x].isEmpty()) {
                    DalraNiaManager.getGroupedEventsStatic().removeAt(point.x)
                    addedIndexes.add(manager.getFlatIndex(point.x, 0) + point.x)
                }
            }
            // Indexes of removed groups come after all item indexes in resultIndexes.
            resultIndexes.addAll(addedIndexes)
        }
        // The callback is delivered on the Main dispatcher, while the deletions above run in the
        // caller's context.
        withContext(Dispatchers.Main) {
            DeleteItemsResultCoroutine(callback, resultIndexes, resultCode).invoke()
        }
        MethodTrace.leaveMethod(90636)
    }
}
