/*
 * Holds the case screen's filter state and case lists and fills them through CaseRepository
 * callbacks, with field 1 meaning the security lists and 2 the SMB lists. A combined request
 * chains the security call before the SMB call, gathers both into newCaseList, and clears
 * isLoadingMore only after the second answer.
 */
package com.jaltatia.tpdiscover.ui.case_

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.jaltatia.tpdiscover.data.CaseRepository
import com.jaltatia.tpdiscover.entity.NeedScreenItem
import com.jaltatia.tpdiscover.entity.NewCase
import com.jaltatia.tpdiscover.entity.SceneScreenItem

class CaseViewModel: ViewModel() {

    /**行业的筛选列表*/
    val screenSceneList = MutableLiveData<List<SceneScreenItem?>>()
    /**商用网络 安防监控的筛选列表*/
    val screenNeedList = listOf(NeedScreenItem(1, "安防监控"), NeedScreenItem(2, "商用网络"))
    /**需要分类的选中一项!*/
    val selectNeed = MutableLiveData<NeedScreenItem>()

    /***筛选的选中项 view(行业).check=true*/
    val selectSceneCategoryIdList = mutableListOf<Int>()

     val smbCases = MutableLiveData<List<NewCase>?>()

    val securityCases = MutableLiveData<List<NewCase>?>()

    /**筛选列表 商用网络*/
    val smbSceneList = MutableLiveData<List<SceneScreenItem>?>()
    /**筛选列表 安防监控*/
    val securitySceneList = MutableLiveData<List<SceneScreenItem>?>()

    /**数量占位,后面会被真实列表替换*/
    val newCaseList = MutableLiveData<List<NewCase>?>().apply {
        // Starts with five NewCase entries carrying id -1, so the list has items before any load;
        // they stay until a non-empty result replaces them.
        value = mutableListOf<NewCase>().apply {
            for(i in 0 until 5){
                this.add(NewCase(-1, -1, "", "", ""))
            }
        }
    }

    /***列表加载更多时为true*/
    val isLoadingMore = MutableLiveData(false)

    init {
        // Preselects the first need item so the need adapter's reference check matches it from the
        // start.
        selectNeed.value = screenNeedList[0]
    }

    /**获取行业分类的筛选项*/
    fun requestCaseCategory(){
        CaseRepository.getCaseCategoriesList {
            // A null result leaves both scene lists untouched.
            it?.run {
                smbSceneList.value = this.smbScreenItemList
                securitySceneList.value = this.securityScreenItemList
            }
        }
    }

    /**
     * 默认获取安防/商用网络的非行业筛选项案例数据
     * @param field 1,安防 2,商用网络 0,同时请求两个列表
     */
    fun requestSMBOrSecurityNewCaseList(field: Int = 0, categoryIdList: List<Int> = listOf(0), isRequestAllCaseCategoryID: Boolean = false) {
        isLoadingMore.value = true
        if(field == 0) {
            //同时获取安防与商用网络的案例
            val list = mutableListOf<NewCase>()
            //安防监控请求
            CaseRepository.getGreatCasesList(1, categoryIdList) {
                // The SMB request starts only inside this callback, so the list always holds
                // security cases before SMB cases.
                list.addAll(it?.securityCaseList ?: mutableListOf())
                securityCases.value = it?.securityCaseList
                // Empty results are skipped to keep the initial entries; with 3 security and 2 SMB
                // cases, newCaseList gets 3 items, then the same list grown to 5.
                if (list.isNotEmpty()) {
                    newCaseList.value = list
                }
                //商用网络请求
                CaseRepository.getGreatCasesList(2, categoryIdList) { smb->
                    list.addAll(smb?.smbCaseList ?: mutableListOf())
                    smbCases.value = smb?.smbCaseList
                    if (list.isNotEmpty()) {
                        newCaseList.value = list
                    }
                    // Categories reload only on the combined path, after both case lists have
                    // arrived.
                    if (isRequestAllCaseCategoryID) {
                        requestCaseCategory()
                    }
                    isLoadingMore.value = false
                }
            }
        }else{
            //安防/商用网络数据单独请求
            CaseRepository.getGreatCasesList(field, categoryIdList) {
                when(field) {
                    1 -> securityCases.value = it?.securityCaseList
                    2 -> smbCases.value = it?.smbCaseList
                }
                // A field other than 1 or 2 updates no case list and only clears the loading flag.
                isLoadingMore.value = false
            }
        }
    }

}
