/*
 * Holds the recommend screen's new products and great cases as LiveData lists. init fills each
 * list with five blank placeholder entries, so cards can be drawn before any data arrives.
 * requestRecommendList loads the new products first and requests the great cases only inside that
 * callback. Each list is replaced only when its result is non-empty. isLoadingMore stays true from
 * the request until the case callback runs.
 */
package com.jaltatia.tpdiscover.ui.recommend

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.jaltatia.tpdiscover.data.CaseRepository
import com.jaltatia.tpdiscover.data.ProductRepository
import com.jaltatia.tpdiscover.entity.GreatCase
import com.jaltatia.tpdiscover.entity.NewProduct

class RecommendViewModel : ViewModel() {

    val newProducts = MutableLiveData<MutableList<NewProduct>>()
    val greatCases = MutableLiveData<MutableList<GreatCase>>()
    val isLoadingMore = MutableLiveData<Boolean>()

    init {
        // 用于显示占位图的数据
        val items: MutableList<NewProduct> = mutableListOf()
        for (i in 0 until 5) {
            items.add(NewProduct("", -1, "", "", ""))
        }
        newProducts.value = items

        val greatCaseItems: MutableList<GreatCase> = mutableListOf()
        for (i in 0 until 5) {
            greatCaseItems.add(GreatCase(-1, -1, "", "", ""))
        }
        greatCases.value = greatCaseItems

        isLoadingMore.value = false
    }

    fun requestRecommendList() {
        isLoadingMore.value = true
        ProductRepository.getNewProductItemsList { newProductItems ->
            if (!newProductItems.isNullOrEmpty()) {
                newProducts.value = newProductItems
            }

            CaseRepository.getGreatCaseList {
                // The flag is cleared only here, in the second callback, so it covers both
                // requests.
                isLoadingMore.value = false
                if (!it.isNullOrEmpty()) {
                    greatCases.value = it
                }
            }
        }
    }

}
