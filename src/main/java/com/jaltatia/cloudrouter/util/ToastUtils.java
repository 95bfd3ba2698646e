package com.jaltatia.cloudrouter.util;

/**
 * The router client's toasts under the name some screens import; the toasts are ToastUtil's.
 */
public class ToastUtils extends ToastUtil {
}
