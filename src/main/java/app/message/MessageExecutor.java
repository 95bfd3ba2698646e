/*
 * Keeps one shared pair of thread pools, each with one thread and a one-slot queue, built once by
 * a lazily loaded holder class. execute sends work only to msgExecutor, while msgCommExecutor is a
 * public field that callers submit to directly.
 */
package app.message;

import com.jaltatia.thread.TPThreadUtils;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tracelog.MethodTrace;

/**
 * 消息线程池
 */
public class MessageExecutor {

    /**
     * Holder idiom: the JVM runs this class's static block once, on first access from getInstance,
     * and class initialization makes that thread-safe without locks.
     */
    public static class SingletonHolder {
        public static final MessageExecutor instance;

        static {
            MethodTrace.enter(74931);
            instance = new MessageExecutor();
            MethodTrace.exit(74931);
        }

        public static MessageExecutor getInstance() {
            return instance;
        }
    }

    /**
     * The first call loads SingletonHolder, which runs the private constructor, and later calls
     * return that same instance.
     */
    public static MessageExecutor getInstance() {
        MethodTrace.enter(74944);
        MessageExecutor messageExecutor = SingletonHolder.getInstance();
        MethodTrace.exit(74944);
        return messageExecutor;
    }

    public final ThreadPoolExecutor msgExecutor;
    public final ThreadPoolExecutor msgCommExecutor; // 通信线程池

    /**
     * Given the discard-oldest policy and one-slot queue passed below, a task submitted while one
     * runs and another waits replaces the waiting one, so only the newest pending task is kept.
     */
    public void execute(Runnable runnable) {
        MethodTrace.enter(74946);
        msgExecutor.execute(runnable);
        MethodTrace.exit(74946);
    }

    private MessageExecutor() {
        MethodTrace.enter(74942);
        TPThreadUtils threadUtilsInstance = TPThreadUtils.INSTANCE;
        // 创建单线程执行器，队列只保留一个任务，队满时丢弃最旧的任务
        msgExecutor =
                threadUtilsInstance.createCustomThreadPool(1, 1, 0L, TimeUnit.MILLISECONDS,
                        new LinkedBlockingDeque<Runnable>(1), "msgThreadExecutor",
                        new ThreadPoolExecutor.DiscardOldestPolicy());

        // 通信线程池
        msgCommExecutor =
                threadUtilsInstance.createCustomThreadPool(1, 1, 0L, TimeUnit.MILLISECONDS,
                        new LinkedBlockingDeque<Runnable>(1), "msgThreadCommExecutor",
                        new ThreadPoolExecutor.DiscardOldestPolicy());
        MethodTrace.exit(74942);
    }

}
