/*
 * Holds the parallel group id, alias and picture-count lists that Gson fills from the
 * SerializedName keys. It turns the entries that share an index into FollowedPersonBean objects
 * flagged true.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 *
 *  {
"product_model":"IPC",
"device_id":"00000000000000000000000000000000000",
"alias": [
"person01",
"person02"
],
"id": [
"1",
"2"],
"pic_num": [
"10",
"122"
]
}
 * */
//暂时只取了群组的简短及摘要信息
data class FaceWatchedAbstract(
    @SerializedName(value = "id")
    val faceId: ArrayList<String>? = null,//人群组id
    @SerializedName(value = "pic_num")
    val picNum: ArrayList<String>? = null,//群组照片数量
    @SerializedName(value = "alias")
    val comment: ArrayList<String>? = null//群组名称
) {

    fun toFollowedPersonBean(i: Int): FollowedPersonBean? {
        MethodTrace.enter(36574)
        // Yields null when any list is absent or i is past the end of faceId; with ids ["1","2"],
        // i = 2 gives null.
        val followedPersonBean = if (comment == null || faceId == null || picNum == null || i >= faceId.size) {
            null
        } else {
            FollowedPersonBean(comment[i], faceId[i].toIntSafe(),
                    picNum[i].toIntSafe(),true)
        }
        MethodTrace.exit(36574)
        return followedPersonBean
    }

    fun toFollowedPersonBeanList(): ArrayList<FollowedPersonBean> {
        MethodTrace.enter(36596)
        // Adds one bean per faceId index. When any list is absent, the block yields null instead.
        val list = ArrayList<FollowedPersonBean>().let { personList ->
            if (comment == null || faceId == null || picNum == null) {
                null
            } else {
                // 按 faceId 的下标依次取出对应的备注和照片数量
                for (i in 0 until faceId.size) {
                    personList.add(FollowedPersonBean(comment[i], faceId[i].toIntSafe(),
                            picNum[i].toIntSafe(),true))
                }
                personList as? ArrayList<FollowedPersonBean>
            }
        }
        MethodTrace.exit(36596)
        // Both branches build a new ArrayList, so callers get an empty list rather than null.
        return if (list == null) {
            ArrayList()
        } else {
            ArrayList(list)
        }
    }
}
