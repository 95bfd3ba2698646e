/*
 * Groups DoorbellLogBean items under a time label through BaseGroupInfo.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.jaltatia.tplibcomm.bean.BaseGroupInfo

class DoorbellLogGroupInfo(
    time: String?, itemInfo: ArrayList<DoorbellLogBean>
) : BaseGroupInfo<DoorbellLogBean>(time, itemInfo)
