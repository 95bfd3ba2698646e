/*
 * Shared top-level constants: video codec names with their integer codes, a bitrate unit, a
 * feedback limit and the feedback domain.
 */
package com.jaltatia.tplibcomm.bean

const val VIDEO_CODEC_H264_STR: String = "H264"

const val VIDEO_CODEC_H265_STR: String = "H265"

const val VIDEO_CODEC_H264_VALUE: Int = 100

const val VIDEO_CODEC_H265_VALUE: Int = 101

const val VIDEO_BITRATE_UNIT = 1024

const val FEEDBACK_PROBLEM_LIMIT = 50

val feedbackDomain: String get() = "https://n-support.cloud.example"
