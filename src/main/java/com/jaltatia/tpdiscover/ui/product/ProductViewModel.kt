package com.jaltatia.tpdiscover.ui.product

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jaltatia.tpdiscover.data.ScreenItem
import com.jaltatia.tpdiscover.entity.ProductPrimaryClassification
import com.jaltatia.tpdiscover.entity.ProductSecondaryClassification

/**
 * The product pages' shared choice within one activity: the primary classification opened, the
 * secondary classification picked in it, and the tag filter on its product list.
 */
class ProductViewModel : ViewModel() {

    val chosenPrimary = MutableLiveData<ProductPrimaryClassification>()

    val chosenSecondary = MutableLiveData<ProductSecondaryClassification>()

    val chosenTags = MutableLiveData<List<ScreenItem>>()

    /** The secondary classification the product list shows, as its title reads it. */
    val category: LiveData<ProductSecondaryClassification>
        get() = chosenSecondary
}
