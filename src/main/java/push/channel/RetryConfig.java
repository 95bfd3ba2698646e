package push.channel;

import tl.ClockUtil;

/**
 * Delay configuration
 */
public class RetryConfig {
    
    // Intervals in milliseconds: 2s, 4s, 8s
    public static final int[] backoffIntervals = {2000, 4000, 8000};
    
    public static int nextDelay() {
        return ClockUtil.nextDelay();
    }
}
