/*
 * Hosts the NetworkMode React component. When feature config is available, it adds the Wi-Fi
 * details from the launching intent to the launch properties as a nested wifiInfo bundle.
 */
package com.jaltatia.reactnative.componententry;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jaltatia.cloudrouter.bean.WirelessSettingBean;
import com.jaltatia.cloudrouter.util.AppUtil;
import app.core.AppContext;
import app.core.main.model.FeatureConfig;

public class TPRctNetworkModeSettingActivity extends BaseReactActivity {
    @Nullable
    @Override
    protected String getMainComponentName() {
        return "NetworkMode";
    }


    @Override
    protected Bundle buildLaunchBundle() {
        FeatureConfig feature = AppContext.state.getFeatureConfig();
        // Without feature config, the missing-config handler runs and the current initProperties
        // is returned as it is, so no wifiInfo is added.
        if (feature == null) {
            AppUtil.handleConfigMissing(this);
            return initProperties;
        } else {
            // initProperties is reassigned from the feature config and launch options before any
            // Wi-Fi data is added to it.
            initProperties = BaseReactActivity.createInitProperties(feature, launchOptions);
            Bundle bundle = new Bundle();
            WirelessSettingBean pt = (WirelessSettingBean) getIntent().getParcelableExtra("wifiInfo");
            // If the intent has no wifiInfo extra, the launch properties carry no wifiInfo key at
            // all.
            if (pt != null) {
                bundle.putString("ssid", pt.cSsid);
                bundle.putString("passwd", pt.cPassword);
                bundle.putInt("wifimanager_netid", pt.cNetID);
                bundle.putString("bssid", pt.cBSsid);
                bundle.putInt("offline_time", pt.cOfflineTime);
                bundle.putBoolean("need_reconnect", pt.cNeedReconnect);
                bundle.putInt("reconnectType", pt.cReconnectType);
                bundle.putString("mGet24GSsid", pt.mGet24GSsid);
                bundle.putString("mGet5GSsid", pt.mGet5GSsid);
                bundle.putString("mGet5G2Ssid", pt.mGet5G2Ssid);
                bundle.putString("mGetBSSsid", pt.mGetBSSsid);
                bundle.putInt("currentType", pt.currentType);
                bundle.putBoolean("enableBS", pt.enableBS);
                bundle.putString("bsssid", pt.bsssid);
                bundle.putString("bspwd", pt.bspwd);
                bundle.putString("m24gssid", pt.m24gssid);
                bundle.putString("m24gpwd", pt.m24gpwd);
                bundle.putString("m5gssid", pt.m5gssid);
                bundle.putString("m5gpwd", pt.m5gpwd);
                // The m5g2 ssid and password fields are sent under the keys m5g4ssid and m5g4pwd,
                // so the keys and field names differ for this pair.
                bundle.putString("m5g4ssid", pt.m5g2ssid);
                bundle.putString("m5g4pwd", pt.m5g2pwd);

                initProperties.putBundle("wifiInfo", bundle);
            }


            return initProperties;
        }
    }
}
