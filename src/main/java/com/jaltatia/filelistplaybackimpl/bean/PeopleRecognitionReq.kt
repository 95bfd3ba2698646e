/*
 * Request pairing a name with a detection record; both default to null.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class PeopleRecognitionReq(
    val name : String? = null,
    val detection : PeopleRecognitionInfoBean? = null
)
