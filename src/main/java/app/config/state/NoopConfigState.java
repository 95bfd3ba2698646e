/*
 * ConfigState whose every method has an empty body, so it stores nothing and keeps no state;
 * ConfigStates.getConfig hands it out for any non-zero mode, letting callers invoke the same hooks
 * and setters unchanged while recording is off.
 */
package app.config.state;

public class NoopConfigState implements ConfigState {
    @Override
    public void init() {

    }

    @Override
    public void setCsUnprobation(String s) {

    }

    @Override
    public void markStart() {

    }

    @Override
    public void onNetConnected() {

    }

    @Override
    public void setCsProbationState(String s) {

    }

    @Override
    public void resetFlag(int i) {

    }

    @Override
    public void setProbationClicked(String s) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void setSupportCloudStorage(String s) {

    }

    @Override
    public void onDeviceAdded() {

    }

    @Override
    public void setProbationSucceeded(String s) {

    }

    @Override
    public void clearFlag() {

    }

    @Override
    public void setDeviceModel(String s) {

    }

    @Override
    public void onEnterSmartConfig() {

    }
}
