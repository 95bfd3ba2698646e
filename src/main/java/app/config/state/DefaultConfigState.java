/*
 * Records configuration-flow progress as string key/value pairs in a map, plus start and
 * last-event timestamps. init must run first: until it builds the map, every setter and event hook
 * returns without storing anything. The event hooks form a sequence in which onEnterSmartConfig
 * stamps lastTime, onNetConnected stores the time since that stamp and restamps, and onDeviceAdded
 * stores the time since the latest stamp. reset clears the start time and shared values in
 * ConfigStates but leaves the map intact.
 */
package app.config.state;

import java.util.HashMap;

import tracelog.MethodTrace;

public class DefaultConfigState implements ConfigState {
    /**
     * The map is only built by init while flag is 0; resetFlag and clearFlag bring it back to 0.
     */
    public int flag = 0;
    /**
     * Wall-clock millis of the first markStart since the last reset; 0 means not yet marked.
     */
    public long startTime = 0L;
    public long lastTime = 0L;
    public HashMap<String, String> stateMap = null;

    public DefaultConfigState() {
    }

    public void init() {
        MethodTrace.enter(65806);
        // Each call with flag 0 replaces the map, discarding earlier values, and seeds the three
        // stage flags as "false" and both durations as "0".
        if (this.flag == 0) {
            this.stateMap = new HashMap<>();
            this.stateMap.put("isEnterSmartConfig", "false");
            this.stateMap.put("isNetConnected", "false");
            this.stateMap.put("isDeviceAdded", "false");
            this.stateMap.put("netConnectTime", String.valueOf(0L));
            this.stateMap.put("deviceAddTime", String.valueOf(0L));
        }

        MethodTrace.exit(65806);
    }

    public void setCsUnprobation(String csUnprobation) {
        MethodTrace.enter(65843);
        if (this.stateMap == null) {
            MethodTrace.exit(65843);
        } else {
            this.stateMap.put("isCSUnprobation", csUnprobation);
            MethodTrace.exit(65843);
        }
    }

    public void onNetConnected() {
        MethodTrace.enter(65828);
        if (this.stateMap != null) {
            this.stateMap.put("isEnterSmartConfig", "true");
            this.stateMap.put("isNetConnected", "true");
            // Example: entering smart config at 1000 ms and connecting at 4000 ms stores "3000";
            // if onEnterSmartConfig never ran, lastTime is 0 and the whole current epoch time is
            // stored.
            this.stateMap.put("netConnectTime", String.valueOf(System.currentTimeMillis() - lastTime));
            lastTime = System.currentTimeMillis();
        }

        MethodTrace.exit(65828);
    }

    public void setSupportCloudStorage(String flag) {
        MethodTrace.enter(65834);
        if (this.stateMap == null) {
            MethodTrace.exit(65834);
        } else {
            this.stateMap.put("isSupportCloudStorage", flag);
            MethodTrace.exit(65834);
        }
    }

    public void setProbationSucceeded(String flag) {
        MethodTrace.enter(65848);
        if (this.stateMap == null) {
            MethodTrace.exit(65848);
        } else {
            this.stateMap.put("isProbationSucceeded", flag);
            MethodTrace.exit(65848);
        }
    }

    public void markStart() {
        MethodTrace.enter(65811);
        if (this.startTime == 0L) {
            this.startTime = System.currentTimeMillis();
        }

        MethodTrace.exit(65811);
    }

    public void setCsProbationState(String flag) {
        MethodTrace.enter(65836);
        if (this.stateMap == null) {
            MethodTrace.exit(65836);
        } else {
            this.stateMap.put("csProbationState", flag);
            MethodTrace.exit(65836);
        }
    }

    public void resetFlag(int i) {
        this.flag = 0;
    }

    public void onDeviceAdded() {
        MethodTrace.enter(65833);
        if (this.stateMap == null) {
            MethodTrace.exit(65833);
        } else {
            this.stateMap.put("isEnterSmartConfig", "true");
            this.stateMap.put("isNetConnected", "true");
            this.stateMap.put("isDeviceAdded", "true");
            // Unlike onNetConnected this leaves lastTime alone; with a connect stamp at 4000 and
            // the device added at 9000 it stores "5000".
            this.stateMap.put("deviceAddTime", String.valueOf(System.currentTimeMillis() - lastTime));
            MethodTrace.exit(65833);
        }
    }

    public void setProbationClicked(String flag) {
        MethodTrace.enter(65846);
        if (this.stateMap == null) {
            MethodTrace.exit(65846);
        } else {
            this.stateMap.put("isProbationClicked", flag);
            MethodTrace.exit(65846);
        }
    }

    public void clearFlag() {
        // A negative flag stays unchanged; only positive values drop to 0.
        if (this.flag > 0) {
            this.flag = 0;
        }
    }

    public void setDeviceModel(String model) {
        MethodTrace.enter(65838);
        if (this.stateMap == null) {
            MethodTrace.exit(65838);
        } else {
            this.stateMap.put("deviceModel", model);
            MethodTrace.exit(65838);
        }
    }

    public void onEnterSmartConfig() {
        MethodTrace.enter(65819);
        if (this.stateMap != null) {
            this.stateMap.put("isEnterSmartConfig", "true");
            lastTime = System.currentTimeMillis();
        }

        MethodTrace.exit(65819);
    }

    public void reset() {
        this.startTime = 0L;
        ConfigStates.retryCount = 0;
        ConfigStates.lastValue = "";
        ConfigStates.lastKey = "";
    }
}
