package app.core.market.event;

/** The router's application tab was shown: the market screen refreshes once per showing. */
public class TimeUtils {
}
