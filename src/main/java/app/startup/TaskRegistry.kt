/*
 * Turns startup task names into freshly built task objects. Three insertion-ordered maps group the
 * name-to-creator pairs by priority and by the grant stage. taskCreatorMap merges all three behind
 * a task_default entry, and createTask looks names up only there. Each lookup invokes the creator
 * again, so every call returns a new task, and an unregistered name yields a plain
 * DefaultStartupTask.
 */
package app.startup

import r4.Task
import r4.TaskCreator
import tracelog.MethodTrace

object TaskRegistry : TaskCreator {
    /**
     * Object init blocks and property initializers run top to bottom, so this enter and the
     * matching exit below bracket the building of every map.
     */
    init {
        MethodTrace.enter(47522)
    }

    /**
     * 优先级高的task
     */
    val tasksPriorityHighMap: LinkedHashMap<String, () -> StartupTask> = linkedMapOf(
        "task_init_dns_cache_db" to InitDnsCacheDbTaskCreator,
        "task_init_device_info_storage" to InitDeviceInfoStorageTaskCreator,
        "task_init_network" to InitNetworkTaskCreator,
        "task_init_download_transfer_context" to InitDownloadTransferContextTaskCreator,
        "task_init_url_manager" to InitUrlManagerTaskCreator,
        "task_init_tplog" to InitTplogTaskCreator,
        "task_init_notification_manager" to InitNotificationManagerTaskCreator,
        "task_init_rn_plugin_manager" to InitRnPluginManagerTaskCreator,
        "task_init_router_repository" to InitRouterRepositoryTaskCreator,
        "task_set_client_info" to SetClientInfoTaskCreator,
        "task_set_time_zone_sync" to SetTimeZoneSyncTaskCreator,
        "task_init_tpwlog" to InitTpwlogTaskCreator,
        "task_apply_multi_version_configs" to ApplyMultiVersionConfigsTaskCreator,
        "task_init_pipe_manager" to InitPipeManagerTaskCreator,
        "task_init_stitch_cache_path" to InitStitchCachePathTaskCreator
    )
    /**
     * keys is a live view backed by the map, not a copy, so it keeps insertion order and reflects
     * any later change to the map.
     */
    val tasksPriorityHighNames: Set<String> = tasksPriorityHighMap.keys

    val tasksPriorityLowMap: LinkedHashMap<String, () -> StartupTask> = linkedMapOf(
        "task_init_cellular_remind" to InitCellularRemindTaskCreator,
        "task_init_decode_mode" to InitDecodeModeTaskCreator,
        "task_init_album_manager" to InitAlbumManagerTaskCreator,
        "task_init_weather_repository" to InitWeatherRepositoryTaskCreator,
        "task_set_audio_model_path" to SetAudioModelPathTaskCreator,
        "task_init_umeng_share" to InitUmengShareTaskCreator,
        "task_init_pet_detection_model_path" to InitPetDetectionModelPathTaskCreator,
        "task_init_object_detection_model_path" to InitObjectDetectionModelPathTaskCreator
    )
    val tasksPriorityLowNames: Set<String> = tasksPriorityLowMap.keys

    /**
     * 在授权成功后执行的tasks
     */
    val tasksAfterGrantedMap: LinkedHashMap<String, () -> StartupTask> = linkedMapOf(
        "task_rename_app_file_name" to RenameAppFileNameTaskCreator,
        "task_start_data_record" to StartDataRecordTaskCreator,
        "task_init_module" to InitModuleTaskCreator,
        "task_init_download_service" to DownloadServiceTaskCreator,
        "task_init_crash_report" to CrashReportTaskCreator,
        "task_track_exception_launch" to TrackExceptionLaunchTaskCreator,
        "task_register_download_login_status_change" to RegisterDownloadLoginStatusChangeTaskCreator,
        "task_post_terminal_info" to PostTerminalInfoTaskCreator,
        "task_get_ntp_time" to GetNtpTimeTaskCreator,
        "task_init_network_receiver" to NetworkReceiverTaskCreator,
        "task_init_home_receiver" to HomeReceiverTaskCreator,
        "task_init_bridge_web_view" to BridgeWebViewTaskCreator
    )
    val tasksAfterGrantedNames: Set<String> = tasksAfterGrantedMap.keys

    /**
     * This map must stay below the three group maps, because properties initialize in declaration
     * order. Its iteration order is task_default first, then the high, low and post-grant entries.
     * A repeated key would take the later creator but keep its first position.
     */
    val taskCreatorMap: LinkedHashMap<String, () -> StartupTask> =
        linkedMapOf<String, () -> StartupTask>("task_default" to DefaultTaskCreator).apply {
            putAll(tasksPriorityHighMap)
            putAll(tasksPriorityLowMap)
            putAll(tasksAfterGrantedMap)
        }
    val taskNames: Set<String> = taskCreatorMap.keys

    init {
        MethodTrace.exit(47522)
    }

    /**
     * For example, task_init_network finds InitNetworkTaskCreator, whose invoke calls create and
     * returns a new InitNetworkTask. With an unknown name such as task_foo, ?. skips run and the
     * elvis builds DefaultStartupTask directly, bypassing DefaultTaskCreator.
     */
    override fun createTask(taskName: String): Task {
        MethodTrace.enter(47439)
        // 未注册的任务名使用默认任务
        val task = taskCreatorMap[taskName]?.run {
            invoke()
        } ?: DefaultStartupTask()
        MethodTrace.exit(47439)
        return task
    }

}
