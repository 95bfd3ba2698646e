/*
 * Reports the SDK as never initialized, and getInstance always throws after logging a trace enter
 * and exit.
 */
package app.matrix;

import tracelog.MethodTrace;

public class MatrixSdk {
    public static boolean isInitialized() {
        return false;
    }

    public static MatrixSdk getInstance() {
        MethodTrace.enter(2038);
        MethodTrace.exit(2038);
        throw new RuntimeException("you must init Matrix sdk first");
    }
}
