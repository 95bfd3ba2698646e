/*
 * Plain holder of the rules for a frame-rate statistic; callers read and overwrite the public
 * fields after the constructor sets the defaults.
 */
package com.jaltatia.media.common;

public class PlayRateStatisticRule {


    public int mReportInterval;         // 统计上报周期，默认2000
    public int mReportStartTime;        // 上报起始点，默认-1
    public int mReportEndTime;          // 上报结束点，默认-1
    public int mLowFPSPercent;          // 卡顿判定的低帧率百分比

    public PlayRateStatisticRule(){

        mReportInterval = 2 * 1000;
        mReportStartTime = -1;
        mReportEndTime = -1;
        mLowFPSPercent = 50;
    }
}
