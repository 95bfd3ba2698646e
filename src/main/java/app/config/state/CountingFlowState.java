/*
 * Flow state holding a pending count that flush reports and then zeroes.
 */
package app.config.state;

import tracelog.MethodTrace;

public class CountingFlowState implements FlowState {
    public int count = 0;

    public CountingFlowState() {
    }

    public void clearCount() {
        this.count = 0;
    }

    public void reset() {
        if (this.count != 0) {
            this.count = 0;
        }
    }

    /**
     * With count 0 nothing is reported; otherwise report gets the arguments and count drops to 0,
     * so a repeated flush does nothing.
     */
    public void flush(int i, String s) {
        MethodTrace.enter(65868);
        if (this.count == 0) {
            MethodTrace.exit(65868);
        } else {
            this.report(i, s);
            this.count = 0;
            MethodTrace.exit(65868);
        }
    }

    public void report(int i, String s) {
    }

    public void start() {
    }
}
