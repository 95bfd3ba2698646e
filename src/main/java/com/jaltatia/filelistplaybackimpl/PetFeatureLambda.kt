/*
 * Forwards a result code and the list of pet-album feature entries to onResult unchanged, with
 * method-trace calls around the call.
 */
package com.jaltatia.filelistplaybackimpl

import com.jaltatia.tplibcomm.bean.PetDetAlbumFeatureBean
import tracelog.MethodTrace

internal class PetFeatureLambda(private val onResult: (Int, List<PetDetAlbumFeatureBean>) -> Unit) : (Int, List<PetDetAlbumFeatureBean>) -> Unit {

    override fun invoke(i: Int, focusPetList: List<PetDetAlbumFeatureBean>) {
        MethodTrace.enter(9299)
        this.onResult(i, focusPetList)
        MethodTrace.exit(9299)
    }
}
