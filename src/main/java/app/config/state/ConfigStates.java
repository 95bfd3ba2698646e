package app.config.state;

import tracelog.MethodTrace;

public class ConfigStates {


    /**
     * These start as empty strings and DefaultConfigState.reset() returns them to empty and
     * retryCount to zero.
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
     * The lazy getters are unsynchronized, so concurrent first calls can each build an instance
     * and one overwrites the other.
     */
    public static DeviceAddTracker getHelperState() {
        MethodTrace.v(65730);
        if (helperState == null) {
            helperState = new DeviceAddTracker();
        }

        DeviceAddTracker tracker = helperState;
        MethodTrace.y(65730);
        return tracker;
    }

    public static ConfigState getNoopConfigState() {
        MethodTrace.v(65706);
        if (noopConfigState == null) {
            noopConfigState = new NoopConfigState();
        }

        ConfigState state = noopConfigState;
        MethodTrace.y(65706);
        return state;
    }

    public static FlowState getNoopFlowState() {
        MethodTrace.v(65721);
        if (noopFlowState == null) {
            noopFlowState = new NoopFlowState();
        }

        FlowState state = noopFlowState;
        MethodTrace.y(65721);
        return state;
    }

    public static ConfigState getDefaultConfigState() {
        MethodTrace.v(65711);
        if (configState == null) {
            configState = new DefaultConfigState();
        }

        ConfigState state = configState;
        MethodTrace.y(65711);
        return state;
    }

    public static FlowState getFlowState() {
        MethodTrace.v(65726);
        if (flowState == null) {
            flowState = new CountingFlowState();
        }

        FlowState state = flowState;
        MethodTrace.y(65726);
        return state;
    }

    /**
     * Mode 0 selects the recording state; every other value, including negatives, gets the shared
     * no-op.
     */
    public static ConfigState getConfig(int mode) {
        MethodTrace.v(65700);
        if (mode == 0) {
            ConfigState config = getDefaultConfigState();
            MethodTrace.y(65700);
            return config;
        } else {
            ConfigState config = getNoopConfigState();
            MethodTrace.y(65700);
            return config;
        }
    }

    /**
     * Same rule as getConfig: only mode 0 yields the counting flow.
     */
    public static FlowState getFlow(int mode) {
        MethodTrace.v(65717);
        if (mode == 0) {
            FlowState flow = getFlowState();
            MethodTrace.y(65717);
            return flow;
        } else {
            FlowState flow = getNoopFlowState();
            MethodTrace.y(65717);
            return flow;
        }
    }

    public static SmartConfigTracker getDataHolder() {
        MethodTrace.v(65728);
        if (dataHolder == null) {
            dataHolder = new SmartConfigTracker();
        }

        SmartConfigTracker holder = dataHolder;
        MethodTrace.y(65728);
        return holder;
    }
}
