package briviza

/** The device-request listener that the face and gallery requests name; it is [DeviceCoverManager]. */
typealias DevRequestCallback = DeviceCoverManager
