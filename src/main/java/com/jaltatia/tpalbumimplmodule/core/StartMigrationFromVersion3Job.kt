/*
 * Runs the album migration with the manager's device database path, base root and album root, then
 * switches to the main thread to mark migration done and report success with code 0.
 */
package com.jaltatia.tpalbumimplmodule.core

import app.async.ResponseCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class StartMigrationFromVersion3Job(private val mResponseCallback: ResponseCallback<String>) {

    suspend fun run() {
        MethodTrace.enter(9364)
        AlbumManagerImpl.runMigrationStatic(
            AlbumManagerImpl,
            AlbumManagerImpl.readDevDbPath(),
            AlbumManagerImpl.readBaseRootPath(),
            AlbumManagerImpl.readAlbumRootPath()
        )

        // Marking migration done happens only after the migration call has returned.
        withContext(Dispatchers.Main) {
            MethodTrace.enter(9338)
            AlbumManagerImpl.markMigrationDoneStatic()
            mResponseCallback.callback(0, "", "")
            MethodTrace.exit(9338)
        }
        MethodTrace.exit(9364)
    }
}
