/*
 * Hosts the SettingMeshVC React component with the base activity's default launch setup.
 */
package com.jaltatia.reactnative.componententry;

import javax.annotation.Nullable;

public class TPRctSettingMeshActivity extends BaseReactActivity {
    @Nullable
    @Override
    protected String getMainComponentName() {
        return "SettingMeshVC";
    }
}
