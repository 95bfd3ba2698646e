package com.jaltatia.devmanager.ui.bean

/** State of one media file in an NVR upload (parcelled by name). */
enum class NVRMediaUploadFileStatus { UPLOADING, WAITING, FAILED, UPLOADED }

/** State of an upload list group, promoted from its files' states (toListStatus). */
enum class NVRMediaUploadListStatus { UPLOADING, FAILED, UPLOADED }

/** State of an NVR's upload task: ready to start, running, or done with its list. */
enum class NVRMediaUploadTaskStatus { READY, RUNNING, COMPLETE }
