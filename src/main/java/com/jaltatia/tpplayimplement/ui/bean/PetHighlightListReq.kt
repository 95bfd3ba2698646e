/*
 * Request wrapper whose Gson key names the operation: fetching the highlight list, or a delete
 * request.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.google.gson.annotations.SerializedName

data class PetHighlightListReq(
    @SerializedName("get_pet_highlight_list")
    val petHighlightReq: PetHighlightReq? = null,
    @SerializedName("delete_pet_highlight")
    val deletePetHighlightReq: DeletePetHighlightReq? = null
)
