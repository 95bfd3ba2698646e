/*
 * Recognition result carrying only a nullable detection record.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class PeopleRecognitionResponseBean(
    val detection : PeopleRecognitionInfoBean?
)
