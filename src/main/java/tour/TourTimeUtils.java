package tour;

/**
 * The preset time windows of a panorama scan tour, in minutes since midnight: day is 08:00 to
 * 18:00, night 18:00 to 08:00 (the windows PanoramaCruiseTimeActivity sets when one is picked).
 */
public class TourTimeUtils {
    public static final int DAY_START = 8 * 60;
    public static final int NIGHT_START = 18 * 60;

    public static boolean isDayTimePlan(int startTime, int endTime) {
        return startTime == DAY_START && endTime == NIGHT_START;
    }

    public static boolean isNightTimePlan(int startTime, int endTime) {
        return startTime == NIGHT_START && endTime == DAY_START;
    }
}
