package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

/**
 * 获取宠物视频相关请求参数
 * */
data class PetPhotoAlbumReq(
    /**
     * 获取所有宠物视频
     * */
    @SerializedName("get_pet_video_list")
    val getPetVideoList: GetPetVideoListReqBean? = null,
    /**
     * 获取当前Focus宠物视频
     * */
    @SerializedName("get_focus_pet_video_list")
    val getFocusPetVideoList: GetPetVideoListReqBean? = null,
    /**
     * 获取当前Strangers宠物视频
     * */
    @SerializedName("get_strangers_video_list")
    val getStrangersPetVideoList: GetPetVideoListReqBean? = null,
    /**
     * 获取当前设备的所有宠物
     * */
    @SerializedName("get_pet_catched_by_time")
    val getPetCatchedByTime: GetPetCatchedByTimeReqBean? = null,
    /**
     * 根据订阅id获取对应的宠物的图片
     * */
    @SerializedName("get_feature_info_by_subscribe_id")
    val getFeatureInfoBySubscribeID: GetFeatureInfoBySubscribeIDReqBean? = null,
    /**
     *为选中的宠物添加订阅
     */
    @SerializedName("add_focus")
    val addFocus: PetAddFocusReqBean? = null,
    /**
     *获取日期列表
     */
    @SerializedName("get_date_list")
    val getDateList: PetGetDateListReqBean?= null,
    /**
     * 表名称
     */
    val table: String? = null,
)
