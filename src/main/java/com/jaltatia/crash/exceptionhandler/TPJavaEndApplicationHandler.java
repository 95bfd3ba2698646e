/*
 * Callback that receives the report file when a Java crash ends the application.
 */
package com.jaltatia.crash.exceptionhandler;

import java.io.File;

public interface TPJavaEndApplicationHandler {
    void onApplicationEnd(File reportFile);

}
