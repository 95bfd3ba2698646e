/*
 * Provisions a Bluetooth LE device with Wi-Fi credentials and then adds it to the account. onRetry
 * starts a scan and a 20-second watchdog. A device whose name matches the scanned QR id is
 * connected over GATT; the MTU is raised, services are discovered, and a random-exchange handshake
 * derives an AES key that encrypts the SSID and password. onStartAdd then polls the device's
 * online status, and onAddResult activates, cloud-binds or locally binds it depending on addMode
 * and the stored device info. GATT and scan callbacks share the mutable fields below with
 * coroutines on mainScope, and UI updates are posted to Main.
 */
package pridaza

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.text.TextUtils
import addcamera.DeviceAddListener
import addcamera.DeviceAddView
import app.async.ResponseCallback
import app.config.state.ConfigStates
import app.crypto.CryptoUtils
import app.crypto.DeviceAddUtils
import app.deviceadd.DeviceAddRepository
import app.deviceadd.LoadingListener
import app.deviceadd.LoginCallback
import app.deviceadd.ServiceLocator
import app.devicehelper.UiHelper
import app.loadstate.LoadingStateHelper
import com.jaltatia.deviceinfoliststorage.DevLoginResponse
import com.jaltatia.log.TPLog
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceAddStatus
import com.jaltatia.tpdeviceaddimplmodule.BindDevCallback
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext
import com.jaltatia.tpdeviceaddimplmodule.GetDeviceStatusCallback
import com.jaltatia.tpdeviceaddimplmodule.bean.DeviceActivateStatus
import com.jaltatia.tplibcomm.app.BaseApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Arrays

class BluetoothAddingPresenter(
    private val mainScope: CoroutineScope,
    private val addMode: Int,
    private var view: DeviceAddView?,
    private var connectWifiSsid: String,
    private var connectWifiPwd: String,
    private var bluetoothAdapter: BluetoothAdapter
) : DeviceAddListener {

    /**
     * Wall-clock start of the current scan. onScanResult gives up on the first result that arrives
     * more than 10 s after this, so with no results at all only the onRetry watchdog ends the
     * attempt.
     */
    private var scanStartTime = 0L
    private var device: BluetoothDevice? = null
    /**
     * Open GATT client. disconnectDevice closes and nulls it, after which every gatt?. call in
     * delayed coroutines or callbacks does nothing.
     */
    private var gatt: BluetoothGatt? = null
    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    private var notifyCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * Becomes true only through the device's success reply; while false, a disconnect is reported
     * to the view as a failure.
     */
    private var connectSucceeded = false
    /**
     * Base time for the 60-second online polling window checked in reqQueryOnlineStatus.
     */
    private var onlineCheckStartTime = 0L
    /**
     * Set after any successful activation query, whatever its status, so a later onAddResult in
     * addMode 0 skips the query and goes straight to bindNewDevice.
     */
    private var activated = false
    /**
     * Watchdog armed by onRetry; disconnectDevice cancels it so it cannot fire after an attempt
     * has already ended.
     */
    private var connectTimeoutJob: Job? = null
    /**
     * Once the watchdog fires, this stays true until the next onRetry and makes
     * onConnectionStateChange ignore late connects and disconnects, so no MTU request or second
     * failure follows.
     */
    private var connectTimedOut = false

    /**
     * Eight UTF-8 bytes generated in onServicesDiscovered for each connection, as is deviceRandom
     * below.
     */
    private var localRandom: ByteArray = byteArrayOf()
    private var deviceRandom: ByteArray = byteArrayOf()
    /**
     * Passed as the third argument to every AES call next to keyByte; built from 16 handshake
     * bytes.
     */
    private var lvByte: ByteArray = byteArrayOf()
    /**
     * First 16 bytes of the AES output computed during the handshake; empty until a handshake
     * reply has been processed.
     */
    private var keyByte: ByteArray = byteArrayOf()

    companion object {
        private val TAG = BluetoothAddingPresenter::class.java.name
    }

    /**
     * An earlier registration of the same callback is stopped first, because Android rejects
     * starting a scan with a callback that is already scanning. The empty ScanFilter lets every
     * advertisement through, so matching happens by name in scanCallback. A RuntimeException,
     * which includes the SecurityException thrown without scan permission, is turned into a
     * failure report.
     */
    private fun startScan() {
        TPLog.d(TAG, "开始扫描设备")
        scanStartTime = System.currentTimeMillis()
        val scanSettings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()

        if (UiHelper.isBluetoothEnabled(bluetoothAdapter)) {
            try {
                bluetoothAdapter.bluetoothLeScanner?.stopScan(scanCallback)
                bluetoothAdapter.bluetoothLeScanner?.startScan(
                    listOf(ScanFilter.Builder().build()),
                    scanSettings,
                    scanCallback
                )
            } catch (e: java.lang.RuntimeException) {
                TPLog.e(TAG, "$e")
                onConnectBluetoothFail()
            }
        } else {
            onConnectBluetoothFail()
        }
    }

    /**
     * Also called on the success path once the target is found; a disabled adapter there still
     * reports a failure.
     */
    private fun stopScan() {
        if (UiHelper.isBluetoothEnabled(bluetoothAdapter)) {
            try {
                bluetoothAdapter.bluetoothLeScanner?.stopScan(scanCallback)
            } catch (e: java.lang.RuntimeException) {
                TPLog.e(TAG, "$e")
                onConnectBluetoothFail()
            }
        } else {
            onConnectBluetoothFail()
        }
    }

    /**
     * Accepts a device when its advertised name starts with the first six characters of the
     * SHA-256 hex of the parsed QR id. For example, if that hash begins "3fa91c", a device named
     * "3fa91c_cam" is taken and anything else is ignored. The hash is recomputed for every result,
     * and reading the name can throw when permission is missing, which the catch reports as a
     * failure.
     */
    private var scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            if (System.currentTimeMillis() - scanStartTime > 10 * 1000) {
                stopScan()
                onConnectBluetoothFail()
            } else {
                result.device?.let {
                    if (UiHelper.isBluetoothEnabled(bluetoothAdapter)) {
                        try {
                            if (!it.name.isNullOrEmpty()) {
                                TPLog.d(TAG, "name:${it.name}-mac:${it.address}")

                                var hex = CryptoUtils.sha256HexString(
                                    DeviceAddUtils.parseQrCodeId(LoadingStateHelper.getInstance().deviceInfo.name)
                                )
                                // The length check keeps substring(0, 6) from throwing on a short
                                // hash string.
                                if (hex.length >= 6 && (it.name.startsWith(hex.substring(0, 6)))) {
                                    TPLog.d(TAG, "扫描到目标设备")
                                    stopScan()
                                    device = it
                                    connectDevice(it)
                                }
                            }
                        } catch (e: java.lang.RuntimeException) {
                            TPLog.e(TAG, "$e")
                            onConnectBluetoothFail()
                        }
                    } else {
                        onConnectBluetoothFail()
                    }
                }
            }
        }
    }

    //连接设备
    private fun connectDevice(device: BluetoothDevice) {
        // autoConnect false makes a direct connection attempt, and TRANSPORT_LE forces LE on
        // dual-mode devices; progress arrives in gattCallback.
        TPLog.d(TAG, "开始准备连接：${device.name}-->${device.address}")
        gatt = device.connectGatt(BaseApplication.getAppContext(), false, gattCallback, BluetoothDevice.TRANSPORT_LE, BluetoothDevice.PHY_LE_1M)
        gatt?.connect()
    }

    //断开连接
    private fun disconnectDevice() {
        // Cancelling the watchdog first keeps it from reporting a timeout for an attempt that has
        // already finished or failed.
        TPLog.d(TAG, "disConnectDevice")
        connectTimeoutJob?.cancel()
        gatt?.disconnect()
        gatt?.close()
        gatt = null
    }

    /**
     * Returns true only when the service and both characteristics are found; otherwise
     * onServicesDiscovered reports failure. Android GATT runs one operation at a time, so the
     * second descriptor write is issued 200 ms later to give the first one time to complete. The
     * elvis return at 177 is taken only when no service matched.
     */
    private fun setupService(gatt: BluetoothGatt): Boolean {
        var bluetoothGattService = gatt.services.find {
            TextUtils.equals(it.uuid.toString(), "")
        }
        bluetoothGattService?.let {
            TPLog.d(TAG, "setupService()-->bluetoothGattService = $it")
            writeCharacteristic = it.characteristics.find { b ->
                TextUtils.equals(b.uuid.toString(), "")
            }
            notifyCharacteristic = it.characteristics.find {
                TextUtils.equals(it.uuid.toString(), "")
            }
            if (writeCharacteristic != null && notifyCharacteristic != null) {
                enableNotification(writeCharacteristic)
                mainScope.launch {
                    delay(200)
                    enableNotification(notifyCharacteristic)
                }
                return true
            }
        } ?: return false
        return false
    }

    /**
     * setCharacteristicNotification only routes notifications inside the local stack. Writing
     * ENABLE_NOTIFICATION_VALUE to the descriptors is what asks the remote device to send them.
     * The descriptor writes' return values are ignored.
     */
    private fun enableNotification(characteristic: BluetoothGattCharacteristic?) {
        characteristic?.run {
            TPLog.d(TAG, "enableNotification-->${gatt?.setCharacteristicNotification(this, true)}")
            descriptors.forEach { descriptor ->
                descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                gatt?.writeDescriptor(descriptor)
            }
        }
    }

    /**
     * Returns false when gatt is already null or the stack refuses the write; callers ignore it,
     * and the real outcome arrives in onCharacteristicWrite.
     */
    private fun writeCharacteristicBytes(data: ByteArray, characteristic: BluetoothGattCharacteristic): Boolean {
        characteristic.value = data
        TPLog.d(TAG, CryptoUtils.bytesToHex(data))
        return gatt?.writeCharacteristic(characteristic) ?: false
    }

    private val gattCallback = object : BluetoothGattCallback() {
        // Service discovery starts only after the MTU exchange finishes, so the two GATT
        // operations never overlap. On failure nothing else is issued, and only the watchdog ends
        // the attempt. The 200-byte MTU requested on connect lets encrypted Wi-Fi payloads larger
        // than the default 20-byte ATT payload go in one write.
        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            super.onMtuChanged(gatt, mtu, status)
            if (status == BluetoothGatt.GATT_SUCCESS) {
                TPLog.d(TAG, "onMtuChanged success = $mtu")
                gatt.discoverServices() //回调后才开始发现服务
            } else {
                TPLog.d(TAG, "onMtuChanged fail")
            }
        }

        // Connected leads to the MTU request, which starts the chain MTU, then discovery, then
        // handshake. Disconnected tears down the client and reports failure unless provisioning
        // already succeeded. Both are skipped after the watchdog has fired, because it has already
        // torn down and reported.
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)
            TPLog.d(TAG, "status:$status-newState:$newState")
            var device = gatt.device
            TPLog.d(TAG, "连接的设备：${device.name}  ${device.address}")
            when (newState) {
                // 当前状态为已连接
                BluetoothProfile.STATE_CONNECTED -> {
                    if (!connectTimedOut) {
                        TPLog.d(TAG, "")
                        this@BluetoothAddingPresenter.gatt?.requestMtu(200)
                    }
                }
                // 当前状态为已断开
                BluetoothProfile.STATE_DISCONNECTED -> {
                    TPLog.d(TAG, "")
                    if (!connectTimedOut) {
                        disconnectDevice()
                        if (!connectSucceeded) {
                            onConnectBluetoothFail()
                        }
                    }
                }
                // 当前状态为正在连接
                BluetoothProfile.STATE_CONNECTING -> {
                    TPLog.d(TAG, "")
                }
                // 当前状态为正在断开
                BluetoothProfile.STATE_DISCONNECTING -> {
                    TPLog.d(TAG, "")
                }
            }
        }

        // A failed write status ends the attempt. A successful one is only logged, because the
        // next protocol step is driven by the device's notifications in onCharacteristicChanged.
        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            super.onCharacteristicWrite(gatt, characteristic, status)
            TPLog.d(TAG, "onCharacteristicWrite:${characteristic.uuid}")
            val data = characteristic.value
            data?.run {
                val str = CryptoUtils.bytesToHex(this)
                TPLog.d(TAG, "onCharacteristicWrite：${Arrays.toString(this)}")
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    TPLog.d(TAG, str)

                } else {
                    TPLog.e(TAG, str)
                    onConnectBluetoothFail()
                }
            }
        }

        // Runs the device's side of the protocol. A reply starting 0x00 0xE1 with at least 18
        // bytes completes the handshake and triggers an encrypted request. A reply starting 0x01
        // is decrypted after its prefix, and if it reads 0xE3 0x00 the Wi-Fi credentials are sent.
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            super.onCharacteristicChanged(gatt, characteristic)
            TPLog.d(TAG, "onCharacteristicChanged:${characteristic.uuid}")

            val value = characteristic.value
            TPLog.d(TAG, CryptoUtils.bytesToHex(value))

            if (TextUtils.equals(characteristic.uuid.toString(), "")) {
                if (value.size >= 18 && value[0] == 0x00.toByte() && value[1] == 0xE1.toByte()) {
                    // 握手回复
                    TPLog.d(TAG, "握手回复结果")
                    //Step 1. 握手协商
                    //应用层解析 localRandom 以及 deviceRandom
                    var localRandom = this@BluetoothAddingPresenter.localRandom
                    // Eight local bytes plus bytes 2..9 of the reply give 16 bytes; this is a
                    // local copy, so the field keeps its eight bytes.
                    localRandom = localRandom + value.copyOfRange(2, 10)
                    // Eight deviceRandom bytes plus reply bytes 10..17 give the 16-byte lvByte.
                    this@BluetoothAddingPresenter.lvByte = deviceRandom + value.copyOfRange(10, 18)
                    TPLog.d(TAG, CryptoUtils.bytesToHex(localRandom))
                    TPLog.d(TAG, "lv str:${CryptoUtils.bytesToHex(lvByte)}")
                    //根据localRandom  deviceRandom  qrCode 生成 key  iv
                    val qrCodeId = LoadingStateHelper.getInstance().deviceInfo.name
                    // Encrypts the 16 random bytes with the parsed QR id as key, so both sides can
                    // derive the same session key from the exchanged randoms and the shared QR id.
                    var aesKeyEncrypt = CryptoUtils.encryptAesBytes(localRandom, DeviceAddUtils.parseQrCodeId(qrCodeId).toByteArray(Charsets.UTF_8), lvByte)
                    aesKeyEncrypt?.run {
                        // Anything shorter than 16 bytes produces no key and no reply, so the
                        // attempt stalls until the watchdog fires.
                        if (this.size >= 16) {
                            //去掉16位后面的数据后，生成key
                            keyByte = this.copyOfRange(0, 16)
                            //Step2. 获取ProtocolVersion
                            var versionEncrypt = CryptoUtils.encryptAesBytes(byteArrayOf(0xE2.toByte()), keyByte, lvByte)
                            versionEncrypt?.run {
                                // The 0x01 prefix frames an encrypted message; the device's
                                // answers carry the same prefix and are handled by the next
                                // branch.
                                val versionResult = byteArrayOf(0x01.toByte()) + versionEncrypt
                                versionResult?.run {
                                    writeCharacteristic?.let {
                                        writeCharacteristicBytes(versionResult, it)
                                    }
                                }
                            }
                        }
                    }

                } else if (value.size > 1 && value[0] == 0x01.toByte()) {
                    TPLog.d(TAG, "")
                    // keyByte and lvByte must already hold the handshake values here; with the
                    // empty initial arrays the decryption has nothing valid to work with.
                    val decryptData = CryptoUtils.decryptAesBytes(value.copyOfRange(1, value.size), keyByte, lvByte)
                    //应用层根据data内容，进入下一状态

                    decryptData?.run {
                        if (this.size == 2 && this[0] == 0xE3.toByte() && this[1] == 0x00.toByte()) {
                            notifyCharacteristic?.let {
                                TPLog.d(TAG, "发送配网信息")
                                val ssidArr = connectWifiSsid.toByteArray(Charsets.UTF_8)
                                val passwordArr = connectWifiPwd.toByteArray(Charsets.UTF_8)

                                //发送wifi信息
                                var wifiInfo = byteArrayOf()
                                // The payload is a length byte, the SSID bytes, a length byte,
                                // then the password bytes. For SSID "home" and password "secret12"
                                // it is 4, h o m e, 8, s e c r e t 1 2, 14 bytes before
                                // encryption. toByte keeps only the low 8 bits, so a 300-byte SSID
                                // would be announced as 44.
                                wifiInfo = wifiInfo + ssidArr.size.toByte()
                                wifiInfo = wifiInfo + ssidArr
                                wifiInfo = wifiInfo + passwordArr.size.toByte()
                                wifiInfo = wifiInfo + passwordArr

                                // Unlike the 0x01-prefixed request above, the encrypted
                                // credentials are written without a prefix byte.
                                var wifiInfoEncrypt = CryptoUtils.encryptAesBytes(wifiInfo, this@BluetoothAddingPresenter.keyByte, lvByte)
                                wifiInfoEncrypt?.run {
                                    writeCharacteristicBytes(wifiInfoEncrypt, it)
                                }
                            }
                        }
                    }
                }
            } else if (value.size == 0 || !TextUtils.equals(characteristic.uuid.toString(), "")) {
                return
            } else {
                TPLog.d(TAG, "")
                val decryptData = CryptoUtils.decryptAesBytes(value.copyOfRange(0, value.size), keyByte, lvByte)
                decryptData?.run {
                    if (this.size == 3 && this[1] == 0xF0.toByte() && this[2] == 0x00.toByte()) {
                        TPLog.d(TAG, "onConnectBluetoothSuccess")
                        //配网成功
                        disconnectDevice()
                        mainScope.launch(Dispatchers.Main) {
                            connectSucceeded = true
                            view?.onBack()
                        }
                    }
                }
            }
        }

        // The status argument is not checked; only whether setupService finds the service decides.
        // The 2-second delay gives both descriptor writes time to finish before the handshake
        // write. Each random string is eight ASCII characters and therefore eight UTF-8 bytes, so
        // the opening write is exactly 16 bytes.
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            super.onServicesDiscovered(gatt, status)
            TPLog.d(TAG, "")
            if (setupService(gatt)) {
                mainScope.launch {
                    delay(2000)
                    TPLog.d(TAG, "")
                    localRandom = CryptoUtils.randomString(8, "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789").toByteArray(Charsets.UTF_8)
                    deviceRandom = CryptoUtils.randomString(8, "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789").toByteArray(Charsets.UTF_8)
                    var data = byteArrayOf()
                    data = data + localRandom
                    data = data + deviceRandom
                    writeCharacteristic?.run {
                        writeCharacteristicBytes(data, this)
                    }
                }
            } else {
                TPLog.d(TAG, "发现服务失败回调")
                onConnectBluetoothFail()
            }
        }
    }

    //连接蓝牙失败
    private fun onConnectBluetoothFail() {
        mainScope.launch(Dispatchers.Main) {
            view?.onReset()
        }
    }

    /**
     * After this every view?. call is a no-op, so late scan, GATT or network callbacks no longer
     * touch the UI.
     */
    override fun onCancel() {
        view = null
        gatt = null
    }

    /**
     * Fixes the start of the 60-second window before the first poll, which runs immediately.
     */
    override fun onStartAdd() {
        view?.showLoading()
        onlineCheckStartTime = System.currentTimeMillis()
        reqQueryOnlineStatus()
    }

    /**
     * Entry point for Bluetooth provisioning. It clears both flags so the new attempt's callbacks
     * are handled again, starts scanning, and arms a 20-second watchdog that disconnects and
     * reports failure unless disconnectDevice cancels it first.
     */
    override fun onRetry() {
        view?.onResume3()
        connectSucceeded = false
        connectTimedOut = false
        startScan()
        connectTimeoutJob = mainScope.launch {
            delay(20_000)
            if (!connectTimedOut) {
                TPLog.e(TAG, "蓝牙连接超时")
                connectTimedOut = true
                disconnectDevice()
                onConnectBluetoothFail()
            }
        }
    }

    /**
     * The password is kept in deviceInfo.tag, which handleAddResult later checks for non-empty.
     * addMode 0 queries activation once and then binds as a new device; any other mode binds the
     * local ONVIF device.
     */
    override fun onAddResult(code: Int, password: String) {
        view?.onAddStarted()
        LoadingStateHelper.getInstance().deviceInfo.tag = password
        if (addMode == 0) {
            if (activated) {
                bindNewDevice(password)
            } else {
                activateDevice(password)
            }
        } else {
            bindLocalDevice(password)
        }
    }

    /**
     * With isEnabled the device is logged in through its cached cloud id; otherwise it is added by
     * QR code with user "admin". Both results end in handleAddResult.
     */
    private fun bindNewDevice(password: String) {
        if (LoadingStateHelper.getInstance().deviceInfo.isEnabled) {
            bindWithCloudId(password)
        } else {
            DeviceAddRepository.addDeviceByQrCode(
                mainScope, LoadingStateHelper.getInstance().deviceInfo.name,
                "admin", password, LoadingStateHelper.getInstance().deviceInfo.type,
                object : LoadingListener {
                    override fun onLoading() {
                    }
                }, object : BindDevCallback {
                    override fun callback(errorCode: Int, deviceId: String?, remainingTimes: Int, lockDuration: Int) {
                        handleAddResult(errorCode, deviceId.orEmpty(), remainingTimes, lockDuration)
                    }
                })
        }
    }

    /**
     * Does nothing when no ONVIF device is stored. With isEnabled the cached IP is refreshed and
     * the cache entry dropped before logging in by MAC; otherwise the device is added by IP with
     * user "admin". A lock duration of -1 is passed because this path has none.
     */
    private fun bindLocalDevice(password: String) {
        val onvifDevice = DevAddContext.getOnvifDevice()
        onvifDevice?.run {
            if (LoadingStateHelper.getInstance().deviceInfo.isEnabled) {
                DeviceAddRepository.updateDeviceIp(onvifDevice.mac, addMode, onvifDevice.ip)
                DeviceAddRepository.removeDeviceCache(onvifDevice.mac, addMode)
                loginAndBind(password, onvifDevice.mac)
            } else {
                DeviceAddRepository.addDeviceByIpDefault(
                    onvifDevice.ip,
                    onvifDevice.port,
                    "admin",
                    password,
                    onvifDevice.mac,
                    onvifDevice.type,
                    onvifDevice.subType,
                    addMode,
                    onvifDevice.featureType,
                    object : LoginCallback {
                        override fun onLoginSuccess(result: DevLoginResponse) {
                            handleAddResult(result.error, onvifDevice.mac, result.remainTime, -1)
                        }

                        override fun onFailure() {
                        }
                    }, ""
                )
            }
        }
    }

    /**
     * Looks up the cached device by the timestamp in deviceInfo and logs in with its cloud device
     * ID.
     */
    private fun bindWithCloudId(password: String) {
        val deviceForAdd = DeviceAddRepository.getDeviceForAdd(LoadingStateHelper.getInstance().deviceInfo.timestamp, addMode)
        loginAndBind(password, deviceForAdd.cloudDeviceID)
    }

    /**
     * Records the code for the helper state, then maps negative codes to specific views and
     * everything else to an error screen. A non-negative code registers the device with the list
     * service, marks its state when a password was stored, and hands its ID to the view. The whole
     * block, including the repository calls, is skipped when the view is null.
     */
    private fun handleAddResult(errorCode: Int, deviceId: String, remainingTimes: Int, lockDuration: Int) {
        TPLog.d(TAG, "addDevToRemote/Local err:" + errorCode + "devCloudID:" + deviceId + "remainingTimes" + remainingTimes + "lockDuration" + lockDuration)
        ConfigStates.getHelperState().setResultCode(errorCode)
        view?.run {
            if (errorCode < 0) {
                if (errorCode == -7) {
                    this.showConflict()
                } else if (DeviceAddUtils.isSpecialErrorCode(errorCode)) {
                    showLoginLocked(remainingTimes)
                } else if (errorCode == -40414) {
                    // The same code means different things per mode: addMode 0 treats deviceId as
                    // a cloud device, other modes show the stored ONVIF device.
                    if (addMode == 0) {
                        onCloudDeviceFound(deviceId)
                    } else {
                        val onvifDevice = DevAddContext.getOnvifDevice()
                        onvifDevice?.run {
                            showOnvifDevice(onvifDevice)
                        }
                    }
                } else if (errorCode == -9) {
                    showError(1)
                } else if (errorCode == -20506) {
                    // errorCount is set to -1 before showError(2) so the view can read the updated
                    // count.
                    LoadingStateHelper.getInstance().deviceInfo.errorCount = -1
                    showError(2)
                } else if (errorCode == -40404) {
                    showErrorCode(lockDuration)
                } else {
                    showError(0)
                }
            } else {
                val deviceForSetting =
                    DeviceAddRepository.getDeviceForAddByDevId(deviceId, addMode, -1)
                ServiceLocator.getDeviceListService().onDeviceAdded(deviceForSetting.devID, addMode)
                if (LoadingStateHelper.getInstance().deviceInfo.tag != "") {
                    DeviceAddRepository.onStateChanged(true, deviceForSetting.devID)
                }
                this.onDeviceIdReceived(deviceForSetting.getDeviceID())
            }
        }
    }

    /**
     * A login result of -20507 clears isEnabled and restarts binding, which then takes the
     * non-enabled branch (add by QR code or by IP). It therefore re-enters this method at most
     * once per result. Every other result goes to handleAddResult without lock details.
     */
    private fun loginAndBind(password: String, deviceId: String) {
        DeviceAddRepository.loginDeviceInScope(mainScope, deviceId, -1, addMode, object : LoginCallback {
            override fun onLoginSuccess(result: DevLoginResponse) {
                if (result.error == -20507) {
                    LoadingStateHelper.getInstance().deviceInfo.isEnabled = false
                    if (addMode == 0) {
                        bindNewDevice(password)
                    } else {
                        bindLocalDevice(password)
                    }
                } else {
                    handleAddResult(result.error, deviceId, -1, -1)
                }
            }

            override fun onFailure() {
            }
        }, "")
    }

    /**
     * Polls every 2 s plus request time until the device is online. For example, starting at t=0,
     * polls run at about 0, 2, 4 and so on, and the first check made after 60 s shows the Wi-Fi
     * error instead. Any negative error code stops polling immediately.
     */
    private fun reqQueryOnlineStatus() {
        if (System.currentTimeMillis() - onlineCheckStartTime > 60 * 1000) {
            view?.showWifiError(0)
        } else {
            DevAddContext.getDeviceStatus(addMode, object : LoadingListener {
                override fun onLoading() {
                }
            }, object : GetDeviceStatusCallback {
                override fun callback(errorCode: Int, status: DeviceAddStatus) {
                    TPLog.d(TAG, "reqQueryOnlineStatus：$status")
                    if (errorCode < 0) {
                        view?.showWifiError(0)
                    } else {
                        if (status.online) {
                            view?.showSuccess()
                        } else {
                            // 设备尚未上线，稍后重新查询
                            mainScope.launch {
                                delay(2 * 1000)
                                reqQueryOnlineStatus()
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Asks the service about the QR device's activation. Status 1 reports the cloud device, status
     * 2 logs in by cloud id when isEnabled or shows the login-locked view, and any other status
     * binds as a new device. A failed query shows a generic error and leaves activated false so
     * the next attempt queries again.
     */
    private fun activateDevice(password: String) {
        val decodeDevIdFromQr = DeviceAddUtils.parseQrCodeId(LoadingStateHelper.getInstance().deviceInfo.name)
        DeviceAddRepository.queryQrActivation(decodeDevIdFromQr, object : ResponseCallback<DeviceActivateStatus> {
            override fun callback(errCode: Int, result: DeviceActivateStatus, msg: String) {
                if (errCode == 0) {
                    when (result.activateStatus) {
                        1 -> {
                            view?.onCloudDeviceFound(result.deviceId)
                        }
                        2 -> {
                            if (LoadingStateHelper.getInstance().deviceInfo.isEnabled) {
                                bindWithCloudId(password)
                            } else {
                                view?.showLoginLocked(-1)
                            }
                        }
                        else ->
                            bindNewDevice(password)
                    }
                    // Set only after the branch above has already started its asynchronous work,
                    // so it affects only later onAddResult calls.
                    activated = true
                } else {
                    activated = false
                    view?.showError(0)
                }
            }

            override fun onRequest() {
            }
        }, "")
    }
}
