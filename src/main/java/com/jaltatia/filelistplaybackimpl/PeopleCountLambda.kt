/*
 * Reports only how many people-album entries came back, together with the result code.
 */
package com.jaltatia.filelistplaybackimpl

import com.jaltatia.tplibcomm.bean.PeopleDetAlbumBean
import tracelog.MethodTrace

internal class PeopleCountLambda(private val onResult: (Int, Int) -> Unit) : (Int, List<PeopleDetAlbumBean>) -> Unit {

    override fun invoke(i: Int, focusPeopleList: List<PeopleDetAlbumBean>) {
        MethodTrace.enter(9283)
        // An empty list reports 0.
        this.onResult(i, focusPeopleList.size)
        MethodTrace.exit(9283)
    }
}
