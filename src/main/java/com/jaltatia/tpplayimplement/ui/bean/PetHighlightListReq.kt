package com.jaltatia.tpplayimplement.ui.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each field is serialized under its own key; a null field stands for an operation not being
 * requested.
 */
data class PetHighlightListReq(
    @c_2("get_pet_highlight_list")
    val petHighlightReq: PetHighlightReq? = null,
    @c_2("delete_pet_highlight")
    val deletePetHighlightReq: DeletePetHighlightReq? = null
)
