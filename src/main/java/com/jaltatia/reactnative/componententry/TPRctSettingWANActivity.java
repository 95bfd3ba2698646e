/*
 * Hosts the WANSetting React component with the base activity's default launch setup.
 */
package com.jaltatia.reactnative.componententry;

import javax.annotation.Nullable;

public class TPRctSettingWANActivity extends BaseReactActivity {

    @Nullable
    @Override
    protected String getMainComponentName() {
        return "WANSetting";
    }
}
