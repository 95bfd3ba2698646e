/*
 * Handles the device info fetch result on the UI thread. On success it fetches the device info
 * again, publishes a module spec carrying the router's app_version, and sets the activity's
 * bridgeStatus. With feature 39 it builds the port map and hands off to WanPortListLoader, whose
 * updater later makes the dialog-or-reload choice; without it, it makes that choice here. On
 * failure, -1 shows a toast and -40401 returns to login. Other codes go to the error handler and
 * then send message 1.
 */
package com.jaltatia.cloudrouter.activity.initsetting;

import com.jaltatia.cloudrouter.util.AppUtil;
import android.view.View;

import com.jaltatia.cloudrouter.entity.ModuleSpecEntity;
import com.jaltatia.cloudrouter.util.ToastUtil;
import com.jaltatia.slpservicejni.RouterEntity.IntValueWrapperEntity;

import app.core.AppContext;
import app.core.main.model.FeatureConfig;
import app.core.config.schema.ConfigSchema;
import app.res.StringRes;
import general.lib.base.router.api.RouterDevice;
import app.core.main.AppExecutors;

class WanModeLoadResult implements Runnable {

    final WanModeLoadTask task;
    final int resultCode;

    WanModeLoadResult(WanModeLoadTask task, int resultCode) {
        this.task = task;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {

        if (resultCode == 0) {

            FeatureConfig routerFeature = AppContext.deviceManager.getCurrentDevice();

            if (routerFeature != null)
                routerFeature.fetchInfo();

            ModuleSpecEntity entity = new ModuleSpecEntity();

            entity.app_version = task.activity.routerConfig.slpGetStringValue("function", ConfigSchema.specName, "app_version").getStringValue();

            AppContext.setModuleSpec(entity);

            IntValueWrapperEntity bridgeEntity = task.activity.routerConfig.slpGetIntValue("network", "bridge_status", "enable");

            // A failed read leaves bridgeStatus at 0xffffffff, so message 1 picks PPPoE and the
            // initial-load branch reloads status. Any nonzero enable value becomes 1.
            if (bridgeEntity.getErrorCode() < 0) {
                task.activity.bridgeStatus = 0xffffffff;
            } else {
                if (bridgeEntity.getIntValue() == 0)
                    task.activity.bridgeStatus = 0;
                else
                    task.activity.bridgeStatus = 1;
            }

            if (AppContext.getRouterComm().isFeatureSupported(39)) {
                task.activity.portSelectContent.setVisibility(View.VISIBLE);
                // A new map on every load, so ports from an earlier load do not remain.
                task.activity.wanPortMap = new PortNameMap();

                // wan_port_list and wan_port_desc_list are read at the same index, so entry i
                // pairs port key i with description i. Three instances give three map entries.
                int count = AppContext.getRouterComm().slpNumInstanceForPropertyInGet("function", ConfigSchema.specName, "wan_port_list", 0);
                for (int i = 0; i < count; i++) {
                    task.activity.wanPortMap.getPortMap().put(AppContext.getRouterComm().slpGetStringValueAt("function", ConfigSchema.specName, "wan_port_list", 0, i).getStringValue(),
                            AppContext.getRouterComm().slpGetStringValueAt("function", ConfigSchema.specName, "wan_port_desc_list", 0, i).getStringValue());
                }

                // From here to the end of the block the local name task hides the field, so code
                // there that needs the load task must use this.task.
                Runnable task = new WanPortListLoader(this);

                AppExecutors.getExecutor().execute(task);

            } else {

                // Only an initial load shows the DHCP (bridgeStatus 0) or bridge (1) dialog. Any
                // other case goes straight to the status poll.
                if (task.isInitialLoad) {

                    if (task.activity.bridgeStatus == 0x00000000)
                        task.activity.showElinkDhcpDialog();
                    else if (task.activity.bridgeStatus == 0x00000001)
                        task.activity.showElinkBridgeDialog();
                    else
                        task.activity.reloadWanStatus();
                } else {
                    task.activity.reloadWanStatus();
                }
            }
        } else if (resultCode == -1) {
            ToastUtil.show(task.activity.getString(StringRes.router_connect_error));
        } else if (resultCode == -40401) {
            AppUtil.exitToLogin(task.activity);
        } else {
            AppUtil.handleErrorCode(task.activity.hostActivity, resultCode);
            // After the error is shown, message 1 still leaves the screen in a default mode.
            task.activity.uiHandler.sendEmptyMessage(1);
        }

    }
}
