package app.startup

/**
 * The after-grant task "task_rename_app_file_name". The tree names no old file or folder name for it
 * to move, so it has nothing to rename here; it stands so that TaskRegistry's after-grant group runs.
 */
class RenameAppFileNameTask : StartupTask("task_rename_app_file_name", true) {

    override fun perform(name: String) {}
}
