package playres;

import com.jaltatia.ipc.R;

/** Resource ids of the app, by the names the callers use. */
public final class PlayIds {
    public static final int chartGuideTitleBar = R.id.chartGuideTitleBar;
    public static final int heatMapEntry = R.id.heatMapEntry;
    public static final int passengerStatisticsEntry = R.id.passengerStatisticsEntry;
}
