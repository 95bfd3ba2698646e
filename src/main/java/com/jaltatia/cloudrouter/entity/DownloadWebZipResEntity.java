/*
 * Pairs an error code with a web zip file path; both are set through the constructor.
 */
package com.jaltatia.cloudrouter.entity;

public class DownloadWebZipResEntity {

    public int error_code;
    public String webZipFilePath;

    public DownloadWebZipResEntity(int errorCode, String filePath) {
        error_code = errorCode;
        webZipFilePath = filePath;
    }
}
