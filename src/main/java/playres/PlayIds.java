package playres;

/** Resource ids of the app, by the names the callers use. */
public final class PlayIds {
    public static final int chartGuideTitleBar = com.jaltatia.ipc.R.id.chartGuideTitleBar;
    public static final int heatMapEntry = com.jaltatia.ipc.R.id.heatMapEntry;
    public static final int passengerStatisticsEntry = com.jaltatia.ipc.R.id.passengerStatisticsEntry;
}
