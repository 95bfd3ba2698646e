package app.device

/**
 * The device events the live preview screen (PreviewActivity) takes. No caller in the tree names a
 * member of it, so it declares none.
 */
interface DeviceEventListener
