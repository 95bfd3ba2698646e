/*
 * Wraps a single nullable MediaEncryptBean under the property name cet.
 */
package com.jaltatia.tpmsgimplmodule.bean

data class CetInfo(val cet: MediaEncryptBean?)
