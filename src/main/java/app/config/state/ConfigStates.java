/*
 * Static registry that lazily creates and caches one instance each of the config-state, flow-state
 * and two tracker types, and picks a recording or no-op implementation by mode. Callers ask
 * getConfig or getFlow with a mode; 0 yields the recording implementation and any other value
 * yields one that ignores every call. The public static fields are the caches themselves, plus
 * three values that DefaultConfigState.reset clears.
 */
package app.config.state;

import tracelog.MethodTrace;

public class ConfigStates {


    /**
     * Shared values set back to empty strings and zero by DefaultConfigState.reset.
     */
    public static String lastValue = "";
    public static String lastKey = "";
    public static int retryCount;
    public static ConfigState configState;
    public static ConfigState noopConfigState;
    public static FlowState flowState;
    public static FlowState noopFlowState;
    public static DeviceAddTracker helperState;
    public static SmartConfigTracker dataHolder;

    /**
     * Creates the tracker on the first call and hands back the same cached instance on each later
     * call.
     */
    public static DeviceAddTracker getHelperState() {
        MethodTrace.enter(65730);
        if (helperState == null) {
            helperState = new DeviceAddTracker();
        }

        DeviceAddTracker tracker = helperState;
        MethodTrace.exit(65730);
        return tracker;
    }

    public static ConfigState getNoopConfigState() {
        MethodTrace.enter(65706);
        if (noopConfigState == null) {
            noopConfigState = new NoopConfigState();
        }

        ConfigState state = noopConfigState;
        MethodTrace.exit(65706);
        return state;
    }

    public static FlowState getNoopFlowState() {
        MethodTrace.enter(65721);
        if (noopFlowState == null) {
            noopFlowState = new NoopFlowState();
        }

        FlowState state = noopFlowState;
        MethodTrace.exit(65721);
        return state;
    }

    public static ConfigState getDefaultConfigState() {
        MethodTrace.enter(65711);
        if (configState == null) {
            configState = new DefaultConfigState();
        }

        ConfigState state = configState;
        MethodTrace.exit(65711);
        return state;
    }

    public static FlowState getFlowState() {
        MethodTrace.enter(65726);
        if (flowState == null) {
            flowState = new CountingFlowState();
        }

        FlowState state = flowState;
        MethodTrace.exit(65726);
        return state;
    }

    /**
     * Mode 0 selects the recording DefaultConfigState; every other value, such as 1 or -1, selects
     * the no-op instance, so callers can switch off recording by passing a non-zero mode.
     */
    public static ConfigState getConfig(int mode) {
        MethodTrace.enter(65700);
        if (mode == 0) {
            ConfigState config = getDefaultConfigState();
            MethodTrace.exit(65700);
            return config;
        } else {
            ConfigState config = getNoopConfigState();
            MethodTrace.exit(65700);
            return config;
        }
    }

    /**
     * Same selection as getConfig: 0 gives the CountingFlowState, anything else the no-op flow.
     */
    public static FlowState getFlow(int mode) {
        MethodTrace.enter(65717);
        if (mode == 0) {
            FlowState flow = getFlowState();
            MethodTrace.exit(65717);
            return flow;
        } else {
            FlowState flow = getNoopFlowState();
            MethodTrace.exit(65717);
            return flow;
        }
    }

    public static SmartConfigTracker getDataHolder() {
        MethodTrace.enter(65728);
        if (dataHolder == null) {
            dataHolder = new SmartConfigTracker();
        }

        SmartConfigTracker holder = dataHolder;
        MethodTrace.exit(65728);
        return holder;
    }
}
