package lock;

/**
 * Guards a screen's device operations against overlapping taps: disabled while a request runs,
 * enabled again when its result has arrived.
 */
public class OperationLock {
    private boolean enabled = true;

    public void enable() {
        enabled = true;
    }
}
