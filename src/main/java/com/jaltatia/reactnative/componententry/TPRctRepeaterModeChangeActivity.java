package com.jaltatia.reactnative.componententry;

import javax.annotation.Nullable;

/**
 * Hosts the RepeaterModeChange React component, relying on the base activity for all launch
 * behavior.
 */
public class TPRctRepeaterModeChangeActivity extends BaseReactActivity {

    @Nullable
    @Override
    protected String getMainComponentName() {
        return "RepeaterModeChange";
    }
}
