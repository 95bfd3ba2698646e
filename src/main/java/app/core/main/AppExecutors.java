package app.core.main;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The router client's background pools: TaskExecutor for short requests, WorkExecutor for the
 * longer device-list and switch work, NetworkExecutor for device switching from React screens,
 * DelayExecutor for waits. getExecutor() (and its other names) is the TaskExecutor.
 */
public class AppExecutors {
    public static TaskExecutor getExecutor() {
        return TaskExecutor.getInstance();
    }

    public static TaskExecutor getInstance() {
        return getExecutor();
    }

    public static TaskExecutor getTaskExecutor() {
        return getExecutor();
    }

    public static class NetworkExecutor {
        private static final NetworkExecutor INSTANCE = new NetworkExecutor();
        private final ExecutorService pool = Executors.newFixedThreadPool(2);

        public static NetworkExecutor getInstance() {
            return INSTANCE;
        }

        public void execute(Runnable task) {
            pool.execute(task);
        }
    }

    public static class DelayExecutor {
        public static app.core.main.exec.DelayExecutor getInstance() {
            return app.core.main.exec.DelayExecutor.getInstance();
        }
    }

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
