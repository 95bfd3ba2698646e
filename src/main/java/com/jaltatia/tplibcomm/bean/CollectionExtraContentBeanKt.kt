/*
 * Integer codes for video, static image and dynamic image cloud files.
 */
package com.jaltatia.tplibcomm.bean

const val CLOUD_FILE_TYPE_VIDEO = 0 //视频类型
const val CLOUD_FILE_TYPE_IMAGE_STATIC = 1 //图片-静态
const val CLOUD_FILE_TYPE_IMAGE_DYNAMIC = 2 //图片-动态
