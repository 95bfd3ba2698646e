/*
 * Callbacks for native crash handling: report delivery and a background-state check.
 */
package com.jaltatia.crash.exceptionhandler;

import java.io.File;

public interface TPNativeEndApplicationHandler {
    void onApplicationEnd(File reportFile,String reportFilePath,int signal, int siErrno, int siCode);
    boolean isAppBackground();
}
