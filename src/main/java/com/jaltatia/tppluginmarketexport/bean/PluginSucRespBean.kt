package com.jaltatia.tppluginmarketexport.bean

data class PluginSucRespBean(
        val uuid: String,
        val response: String
) {
    // response is inserted as raw JSON, uuid as a quoted string
    fun toJSString(): String {
        // For uuid "a" and response {"x":1} this yields {"uuid":"a","response":{"x":1}}.
        return "{\"uuid\":\"$uuid\",\"response\":$response}"
    }
}
