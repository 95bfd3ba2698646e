// Stand-in for Huawei's HMS push SDK (not served by any registry): the push service and the
// phone's HMS core are not here, so token and switch requests fail with "push service not available".
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.entity.AAIDResult;
import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    public static final String UNAVAILABLE = "push service not available";

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public Task<AAIDResult> getAAID() {
        return Task.forException(new ApiException(UNAVAILABLE));
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException(UNAVAILABLE);
    }

    /** No id was handed out, so there is none to delete. */
    public void deleteAAID() throws ApiException {
    }

    public void deleteToken(String appId, String scope) throws ApiException {
    }
}
