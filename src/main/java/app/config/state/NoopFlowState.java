/*
 * FlowState with empty methods, returned by ConfigStates.getFlow for any non-zero mode so flow
 * calls do nothing.
 */
package app.config.state;

public class NoopFlowState implements FlowState {
    @Override
    public void flush(int i, String s) {

    }

    @Override
    public void start() {

    }

    @Override
    public void clearCount() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void report(int i, String s) {

    }
}
