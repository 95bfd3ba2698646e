/*
 * Response reqGetPopularInformationList decodes; its nullable list goes straight to the callback.
 */
package com.jaltatia.tpdiscover.data

import com.jaltatia.tpdiscover.entity.PopularInformation

class PopularInfoBeanListResult(val information: List<PopularInformation>?)
