/*
 * Checks whether the account and device-list databases still need migrating, runs the pending
 * migrations in coroutines, then notifies the caller. Each finished migration is stored as version
 * 1 under its own preference key, and a missing database file counts as already done. When
 * something is pending, startMigrate runs each migration on IO inside a supervisor scope and calls
 * back on Main afterwards.
 */
package app.migration

import account2.AccountManager
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpaccountimplmodule.CloudLoginContext
import com.jaltatia.tplibcomm.app.BaseApplication
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import tracelog.MethodTrace

/**
 * Preference keys holding the completed migration version; an unset key reads as 0, meaning not
 * yet migrated.
 */
private const val MIGRATON_ACCOUNT_VERSION = "spk_migrate_account_version"
private const val MIGRATON_DEVICELIST_VERSION = "spk_migrate_devicelist_version"

/**
 * Boolean flag set once the per-account auto-login settings have been copied, kept apart from the
 * account version.
 */
private const val MIGRATON_BIOMETRICS = "spk_migrate_biometrics"

fun shouldMigrate(): Boolean {
    MethodTrace.enter(56229)
    val result = checkAccountMigrationNeeded() || checkDeviceListMigrationNeeded()
    MethodTrace.exit(56229)
    return result
}

private fun putVersion(key: String, version: Int) {
    MethodTrace.enter(56260)
    SPUtils.putInt(BaseApplication.appContext, key, version)
    MethodTrace.exit(56260)
}

/**
 * True only while the account version is still 0 and the accounts database is present.
 */
private fun checkBiometricsMigrationNeeded(): Boolean {
    MethodTrace.enter(56248)
    val result = SPUtils.getInt(
        BaseApplication.appContext,
        MIGRATON_ACCOUNT_VERSION,
        0
    ) == 0 && CloudLoginContext.isAccountsDbPresent
    MethodTrace.exit(56248)
    return result
}

private fun checkAccountMigrationNeeded(): Boolean {
    MethodTrace.enter(56239)
    val dbFile = File(CloudLoginContext.getDevDbPath())
    // With no database to migrate, version 1 is recorded now so later checks also return false.
    // Otherwise an unset version reads 0, and 0 < 1 means migration is needed.
    if (!dbFile.exists()) {
        putVersion(MIGRATON_ACCOUNT_VERSION, 1)
        MethodTrace.exit(56239)
        return false
    }
    val result = SPUtils.getInt(BaseApplication.appContext, MIGRATON_ACCOUNT_VERSION, 0) < 1
    MethodTrace.exit(56239)
    return result
}
private fun checkDeviceListMigrationNeeded(): Boolean {
    MethodTrace.enter(56255)
    val dbFile = File(TPDeviceInfoStorageContext.getDevDbPath())
    if (!dbFile.exists()) {
        putVersion(MIGRATON_DEVICELIST_VERSION, 1)
        MethodTrace.exit(56255)
        return false
    }
    val result = SPUtils.getInt(BaseApplication.appContext, MIGRATON_DEVICELIST_VERSION, 0) < 1
    MethodTrace.exit(56255)
    return result
}

fun startMigrate(scope: CoroutineScope, callback: () -> Unit) {
    MethodTrace.enter(56225)
    if (!shouldMigrate()) {
        callback()
        MethodTrace.exit(56225)
        return
    }
    // If the migration fails, the callback is still delivered
    val handler = CoroutineExceptionHandler { _, _ ->
        MethodTrace.enter(56083)
        scope.launch(Dispatchers.Main) {
            MethodTrace.enter(56213)
            callback()
            MethodTrace.exit(56213)
        }
        MethodTrace.exit(56083)
    }
    // Swallows child failures, so one failed migration neither cancels the other nor reaches the
    // outer handler; its version stays unwritten, so it is retried on a later start.
    val childHandler = CoroutineExceptionHandler { _, _ -> }
    scope.launch(Dispatchers.Main + handler,) {
        MethodTrace.enter(56176)
        // supervisorScope returns only after both child launches finish, so the callback below
        // runs after the migrations.
        supervisorScope {
            MethodTrace.enter(56172)

            if (checkAccountMigrationNeeded()) {
                launch(Dispatchers.IO + childHandler) {
                    MethodTrace.enter(56126)
                    if (!checkBiometricsMigrationNeeded()) CloudLoginContext.migrateLegacyDatabases()
                    // 迁移旧数据中的生物数据免密配置
                    if (!SPUtils.getBoolean(BaseApplication.appContext, MIGRATON_BIOMETRICS, false)) {
                        for (account in CloudLoginContext.listAccounts()) {
                            AccountManager.instance.setAutoLogin(
                                account.account, account.isBiometricsOn)
                        }
                        SPUtils.putBoolean(BaseApplication.appContext, MIGRATON_BIOMETRICS, true)
                    }

                    // Written last, so a throw earlier in this block leaves the version at 0 and
                    // the migration runs again next time.
                    putVersion(MIGRATON_ACCOUNT_VERSION, 1)
                    MethodTrace.exit(56126)
                }
            }
            if (checkDeviceListMigrationNeeded()) {
                launch(Dispatchers.IO + childHandler) {
                    MethodTrace.enter(56115)
                    TPDeviceInfoStorageContext.migrateDevList()
                    putVersion(MIGRATON_DEVICELIST_VERSION, 1)
                    MethodTrace.exit(56115)
                }
            }
            MethodTrace.exit(56172)
        }
        callback()
        MethodTrace.exit(56176)
    }
    MethodTrace.exit(56225)
}
