/*
 * Gson-mapped response holding string-keyed family face entries and the switch read from
 * face_gallery.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class PelriNixRespBean(
    @SerializedName("family_face")
    val familyFace: ArrayList<Map<String, FaceRespBean>>? = null,
    @SerializedName("face_gallery")
    val pelriNix: PelriNixSwitch? = null
)
