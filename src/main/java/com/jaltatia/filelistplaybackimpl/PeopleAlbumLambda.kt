/*
 * Forwards a result code and the list of people-album entries to onResult unchanged, with
 * method-trace calls around the call.
 */
package com.jaltatia.filelistplaybackimpl

import com.jaltatia.tplibcomm.bean.PeopleDetAlbumBean
import tracelog.MethodTrace

internal class PeopleAlbumLambda(private val onResult: (Int, List<PeopleDetAlbumBean>) -> Unit) : (Int, List<PeopleDetAlbumBean>) -> Unit {

    override fun invoke(i: Int, focusPeopleList: List<PeopleDetAlbumBean>) {
        MethodTrace.enter(9270)
        this.onResult(i, focusPeopleList)
        MethodTrace.exit(9270)
    }
}
