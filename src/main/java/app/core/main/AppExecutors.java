package app.core.main;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The router client's background pools: TaskExecutor for short requests, WorkExecutor for the
 * longer device-list and switch work.
 */
public class AppExecutors {
    public static class TaskExecutor {
        private static final TaskExecutor INSTANCE = new TaskExecutor();
        private final ExecutorService pool = Executors.newFixedThreadPool(4);

        public static TaskExecutor getInstance() {
            return INSTANCE;
        }

        public void execute(Runnable task) {
            pool.execute(task);
        }
    }

    public static class WorkExecutor {
        private static final WorkExecutor INSTANCE = new WorkExecutor();
        private final ExecutorService pool = Executors.newSingleThreadExecutor();

        public static WorkExecutor getInstance() {
            return INSTANCE;
        }

        public void execute(Runnable task) {
            pool.execute(task);
        }
    }
}
