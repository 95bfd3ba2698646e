/*
 * Contract for a configuration-flow state recorder: lifecycle calls, event hooks for the flow's
 * stages, and string setters for individual state values.
 */
package app.config.state;

public interface ConfigState {

    void init();

    void setCsUnprobation(String value);

    void markStart();

    void onNetConnected();

    void setCsProbationState(String value);

    void resetFlag(int value);

    void setProbationClicked(String value);

    void reset();

    void setSupportCloudStorage(String value);

    void onDeviceAdded();

    void setProbationSucceeded(String value);

    void clearFlag();

    void setDeviceModel(String value);

    void onEnterSmartConfig();
}
