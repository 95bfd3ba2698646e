/*
 * A marker annotation on types with no members, kept only in source.
 */
package com.jaltatia.tplibcomm.bean

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE)
annotation class CloudFileType
