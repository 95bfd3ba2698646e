/*
 * Shared download status codes, the saved task-id preference key, and the finished-progress
 * percentage.
 */
package com.jaltatia.apkdownload

const val DOWNLOAD_STATUS_PAUSE = 0
const val DOWNLOAD_STATUS_RUNNING = 1
const val DOWNLOAD_STATUS_CANCEL = 2
const val DOWNLOAD_STATUS_COMPLETE = 3
const val DOWNLOAD_TASK_ID_KEY = "apk_download_task_id"
const val PROGRESS_COMPLETED = 100
