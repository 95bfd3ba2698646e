/*
 * Open base class exposing one read-only method string that subclasses inherit.
 */
package com.jaltatia.devicelistmanagerexport.bean

open class Method(val method: String)
