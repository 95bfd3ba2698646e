// Stand-in for Huawei's HMS push SDK (not served by any registry): the push service and the
// phone's HMS core are not here, so token and switch requests fail with "push service not available".
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

public class HmsMessaging {
    private static final HmsMessaging INSTANCE = new HmsMessaging();
    private boolean autoInitEnabled = true;

    public static HmsMessaging getInstance(Context context) {
        return INSTANCE;
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }

    public Task<Void> turnOnPush() {
        return Task.forException(new ApiException(HmsInstanceId.UNAVAILABLE));
    }

    public Task<Void> turnOffPush() {
        return Task.forException(new ApiException(HmsInstanceId.UNAVAILABLE));
    }
}
