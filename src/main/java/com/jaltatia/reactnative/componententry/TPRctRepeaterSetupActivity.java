/*
 * Hosts the RepeaterSetup React component. When feature config is available, it passes the
 * starting page from the intent into the launch properties.
 */
package com.jaltatia.reactnative.componententry;

import android.os.Bundle;

import com.jaltatia.cloudrouter.util.AppUtil;
import app.core.AppContext;
import app.core.main.model.FeatureConfig;

import javax.annotation.Nullable;

public class TPRctRepeaterSetupActivity extends BaseReactActivity {

    @Nullable
    @Override
    protected String getMainComponentName() {
        return "RepeaterSetup";
    }


    @Override
    protected Bundle buildLaunchBundle() {
        FeatureConfig feature = AppContext.state.getFeatureConfig();
        if (feature == null) {
            // Without feature config, the existing initProperties is returned and no entryPage is
            // set.
            AppUtil.handleConfigMissing(this);
            return initProperties;
        } else {
            initProperties = BaseReactActivity.createInitProperties(feature, launchOptions);
            // An intent without extra_entry_page gives entryPage 0.
            initProperties.putInt("entryPage", getIntent().getIntExtra("extra_entry_page", 0));
            return initProperties;
        }
    }
}
