package app.core.main.exec;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One low-priority thread for work that may wait, such as refreshing the MAC vendor tables.
 */
public class DelayExecutor {
    private static final DelayExecutor INSTANCE = new DelayExecutor();
    private final ExecutorService pool = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "delay-executor");
        t.setPriority(Thread.MIN_PRIORITY);
        return t;
    });

    public static DelayExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }
}
