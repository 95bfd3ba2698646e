package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as c_2
import java.util.ArrayList

/**
 * Each familyFace entry is a map keyed by string, holding one FaceRespBean per key.
 */
data class PelriNixRespBean(
    @c_2("family_face")
    val familyFace: ArrayList<Map<String, FaceRespBean>>? = null,
    @c_2("face_gallery")
    val pelriNix: PelriNixSwitch? = null
)
