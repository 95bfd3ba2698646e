// Stand-in for Huawei's HMS push SDK (not served by any registry): the push service and the
// phone's HMS core are not here, so token and switch requests fail with "push service not available".
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
