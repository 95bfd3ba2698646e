/*
 * Open base class that holds a method name string given through its constructor.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

open class Method(val method: String) {
}
