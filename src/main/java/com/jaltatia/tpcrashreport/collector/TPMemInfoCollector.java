/*
 * Collects five memory and process fields by running shell commands. fieldCollect routes four of
 * them to collectMemInfo, which reads a /proc file with cat. File descriptors go to collectFdInfo,
 * which lists the process's fd directory. Each command's output, returned by
 * CrashFileUtils.execCommand, is stored under its field.
 */
package com.jaltatia.tpcrashreport.collector;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import v9.ReportField;
import v9.CrashReportInfo;

import x9.CrashFileUtils;

public class TPMemInfoCollector extends BaseInfoCollector {
    public TPMemInfoCollector() {
        // This order is the order in which collect visits the fields.
        super(ReportField.SYSTEM_MEMINFO, ReportField.APP_MEMINFO, ReportField.VIRTUAL_MEMINFO,
                ReportField.LIMITS, ReportField.FILE_DISCRIPTION);

    }

    @Override
    public void fieldCollect(Context context, CrashReportInfo info, Thread crashThread, Throwable throwable, ReportField reportField) {
        switch (reportField) {
            case SYSTEM_MEMINFO :
                info.put(ReportField.SYSTEM_MEMINFO, collectMemInfo(ReportField.SYSTEM_MEMINFO));
                break;
            case APP_MEMINFO :
                info.put(ReportField.APP_MEMINFO, collectMemInfo(ReportField.APP_MEMINFO));
                break;
            case VIRTUAL_MEMINFO :
                info.put(ReportField.VIRTUAL_MEMINFO, collectMemInfo(ReportField.VIRTUAL_MEMINFO));
                break;
            case LIMITS :
                info.put(ReportField.LIMITS, collectMemInfo(ReportField.LIMITS));
                break;
            // File descriptors need ls rather than cat, hence the separate helper.
            case FILE_DISCRIPTION :
                info.put(ReportField.FILE_DISCRIPTION, collectFdInfo());
                break;
            default:
                throw new IllegalArgumentException();
        }

    }

    /**
     * Builds "cat <path>" with the path chosen by field; for APP_MEMINFO in process 1234 the
     * command is cat /proc/1234/maps.
     */
    private String collectMemInfo(ReportField reportField) {
        List<String> command = new ArrayList<>();
        command.add("cat");
        switch (reportField) {
            case SYSTEM_MEMINFO:
                command.add("/proc/meminfo");
                break;
            case APP_MEMINFO:
                // APP_MEMINFO reads the process's memory mappings, while VIRTUAL_MEMINFO below
                // reads its status file.
                command.add("/proc/" + android.os.Process.myPid() + "/maps");
                break;
            case VIRTUAL_MEMINFO:
                command.add("/proc/" + android.os.Process.myPid() + "/status");
                break;
            case LIMITS:
                command.add("/proc/" + android.os.Process.myPid() + "/limits");
                break;
            default:
                // Fields without a path get this text and no command runs; FILE_DISCRIPTION never
                // arrives here, since fieldCollect sends it to collectFdInfo.
                return "Wrong Argument";
        }
        return CrashFileUtils.execCommand(command);
    }

    private String collectFdInfo() {
        List<String> command = new ArrayList<>();
        command.add("ls");
        command.add("-l");
        // ls -l shows each descriptor number with the file, pipe or socket it links to.
        command.add("/proc/" + android.os.Process.myPid() + "/fd");
        return CrashFileUtils.execCommand(command);
    }

}
