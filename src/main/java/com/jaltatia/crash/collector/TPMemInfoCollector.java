/*
 * Fills five fields by running shell commands: one reads the system memory file, three read this
 * process's maps, status and limits entries under /proc, and one lists its open file descriptors.
 * Each field maps to one command, and that command's text output from TPIOUtils.execCommand
 * becomes the field value.
 */
package com.jaltatia.crash.collector;

import android.content.Context;
import android.os.Process;

import com.jaltatia.crash.tpfileoperate.TPIOUtils;

import java.util.ArrayList;
import java.util.List;

import tracelog.MethodTrace;

public class TPMemInfoCollector extends BaseInfoCollector {

    public TPMemInfoCollector() {
        super(
                TPCollectField.SYSTEM_MEMINFO,
                TPCollectField.APP_MEMINFO,
                TPCollectField.VIRTUAL_MEMINFO,
                TPCollectField.LIMITS,
                TPCollectField.FILE_DISCRIPTION);
        MethodTrace.enter(1014);
        MethodTrace.exit(1014);
    }

    private String readProcFile(TPCollectField field) {
        MethodTrace.enter(1023);
        final List<String> commandLine = new ArrayList<>();
        commandLine.add("cat");
        // Maps the field to a path: SYSTEM_MEMINFO to /proc/meminfo, APP_MEMINFO to the process
        // maps file, VIRTUAL_MEMINFO to its status file and LIMITS to its limits file. For
        // example, with pid 1234, LIMITS runs cat /proc/1234/limits.
        switch (field) {
            case SYSTEM_MEMINFO:
                commandLine.add("/proc/meminfo");
                break;
            case APP_MEMINFO:
                commandLine.add("/proc/" + Process.myPid() + "/maps");
                break;
            case VIRTUAL_MEMINFO:
                commandLine.add("/proc/" + Process.myPid() + "/status");
                break;
            case LIMITS:
                commandLine.add("/proc/" + Process.myPid() + "/limits");
                break;
            // Any other field, including FILE_DISCRIPTION, returns fixed text without running a
            // command.
            default:
                MethodTrace.exit(1023);
                return "Wrong Argument";
        }
        String meminfo = TPIOUtils.execCommand(commandLine);
        MethodTrace.exit(1023);
        return meminfo;
    }

    @Override
    public void fieldCollect(Context context, TPCrashReportData crashReport, Thread thread, Throwable throwable, TPCollectField field) {
        MethodTrace.enter(1041);
        // Each configured field starts its own command, so the configuration decides how many
        // processes are run.
        switch (field) {
            case SYSTEM_MEMINFO:
                crashReport.put(TPCollectField.SYSTEM_MEMINFO, readProcFile(TPCollectField.SYSTEM_MEMINFO));
                break;
            case APP_MEMINFO:
                crashReport.put(TPCollectField.APP_MEMINFO, readProcFile(TPCollectField.APP_MEMINFO));
                break;
            case VIRTUAL_MEMINFO:
                crashReport.put(TPCollectField.VIRTUAL_MEMINFO, readProcFile(TPCollectField.VIRTUAL_MEMINFO));
                break;
            case LIMITS:
                crashReport.put(TPCollectField.LIMITS, readProcFile(TPCollectField.LIMITS));
                break;
            case FILE_DISCRIPTION:
                crashReport.put(TPCollectField.FILE_DISCRIPTION, listOpenFiles());
                break;
            default:
                IllegalArgumentException e = new IllegalArgumentException();
                MethodTrace.exit(1041);
                throw e;
        }
        MethodTrace.exit(1041);
    }

    private String listOpenFiles() {
        MethodTrace.enter(1030);
        // ls -l on the fd directory lists each open descriptor together with its link target.
        final List<String> commandLine = new ArrayList<>();
        commandLine.add("ls");
        commandLine.add("-l");
        commandLine.add("/proc/" + Process.myPid() + "/fd");
        String fileDescriptions = TPIOUtils.execCommand(commandLine);
        MethodTrace.exit(1030);
        return fileDescriptions;
    }

}
