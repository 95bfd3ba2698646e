/*
 * Wraps a PreviewBean as preview and passes "do" to the Method constructor.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class PreviewDo(val preview: PreviewBean): Method("do")
