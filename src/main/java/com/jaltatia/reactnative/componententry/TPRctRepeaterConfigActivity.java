package com.jaltatia.reactnative.componententry;

import javax.annotation.Nullable;

/**
 * Hosts the RepeaterConfig React component with the base activity's default launch setup.
 */
public class TPRctRepeaterConfigActivity extends BaseReactActivity {


    @Nullable
    @Override
    protected String getMainComponentName() {
        return "RepeaterConfig";
    }
}
