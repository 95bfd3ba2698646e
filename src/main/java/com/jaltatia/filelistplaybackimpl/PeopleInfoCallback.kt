/*
 * Adapts a two-argument function callback so that the listener receives only the error code and
 * the number of people entries loaded.
 */
package com.jaltatia.filelistplaybackimpl

import com.jaltatia.tplibcomm.bean.PeopleDetAlbumBean

class PeopleInfoCallback(private val onLoaded: (errorCode: Int, peopleAmount: Int) -> Unit): (Int, List<PeopleDetAlbumBean>) -> Unit {
    fun onPeopleInfoLoaded(errorCode: Int, infoList: List<PeopleDetAlbumBean>) {
        onLoaded(errorCode, infoList.size)
    }

    override fun invoke(errorCode: Int, infoList: List<PeopleDetAlbumBean>) {
        onPeopleInfoLoaded(errorCode, infoList)
    }

}
