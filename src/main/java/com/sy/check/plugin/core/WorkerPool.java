/*
 * Runs tasks on a thread pool with 10 core threads, up to 20 threads and a fair queue of 10 slots.
 * Tasks the pool rejects are parked in an unbounded queue. A WorkerLoop, started in the
 * constructor, permanently occupies one pool thread and keeps feeding parked tasks back into the
 * executor.
 */
package com.sy.check.plugin.core;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class WorkerPool {

    public static WorkerPool instance;

    public int corePoolSize = 10;

    /**
     * Computed from corePoolSize at field initialisation, so it is 20; changing corePoolSize later
     * does not update it.
     */
    public int maximumPoolSize = corePoolSize * 2;

    public long keepAliveTime = 10;

    public int taskCapacity = 10;

    public LinkedBlockingQueue<Runnable> pendingTasks = new LinkedBlockingQueue<>();

    public ThreadPoolExecutor executor;

    public WorkerLoop workerLoop = new WorkerLoop();

    public RetryRejectHandler rejectHandler = new RetryRejectHandler();

    public WorkerPool() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(corePoolSize,maximumPoolSize,keepAliveTime,TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(taskCapacity, true),rejectHandler);
        }
        // The loop task never returns, so one core thread is taken for the lifetime of the pool.
        executor.execute(workerLoop);
    }

    private final class WorkerLoop implements Runnable {
        @Override
        public final void run() {
            while (true) {
                Runnable toExecute = null;
                try {
                    toExecute = pendingTasks.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (workerLoop != null) {
                    executor.execute(toExecute);
                }
            }
        }
    }

    /**
     * Resubmitted tasks can be rejected again and parked again. They cycle between the two queues
     * until a thread or queue slot frees up.
     */
    private final class RetryRejectHandler implements RejectedExecutionHandler {
        @Override
        public final void rejectedExecution(Runnable toExecute, ThreadPoolExecutor executor) {
            try {
                pendingTasks.put(toExecute);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
