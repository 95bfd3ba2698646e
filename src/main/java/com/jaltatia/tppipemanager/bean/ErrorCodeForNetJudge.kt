/*
 * Two optional code lists; setStunAutoRetreatConfig sends each null as an empty array.
 */
package com.jaltatia.tppipemanager.bean

data class ErrorCodeForNetJudge(
    val errorCodeNoNeedJudge: List<Int>? = null,
    val errorCodeTreatedAsNoNet: List<Int>? = null
)
