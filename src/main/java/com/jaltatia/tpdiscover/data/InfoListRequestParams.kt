/*
 * Parameters reqGetInformationList sends; id defaults to null when not given.
 */
package com.jaltatia.tpdiscover.data

class InfoListRequestParams(val type: String, val id: Int? = null, val limit: Int)
