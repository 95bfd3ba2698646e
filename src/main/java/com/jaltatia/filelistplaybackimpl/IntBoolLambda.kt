/*
 * Takes a people-album detection status and reduces it to its enabled flag before calling onResult
 * with the result code.
 */
package com.jaltatia.filelistplaybackimpl

import tracelog.MethodTrace
import briviza.PeopleAlbumDetectionStatus

internal class IntBoolLambda(private val onResult: (Int, Boolean) -> Unit) : (Int, PeopleAlbumDetectionStatus?) -> Unit {

    override fun invoke(i: Int, peopleAlbumDetectionStatus: PeopleAlbumDetectionStatus?) {
        MethodTrace.enter(9147)
        // A null status reports false.
        this.onResult(i, peopleAlbumDetectionStatus?.enabled ?: false)
        MethodTrace.exit(9147)
    }
}
