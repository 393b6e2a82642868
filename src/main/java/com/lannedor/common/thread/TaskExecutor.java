/*
 * Defines the task executor contract. execute returns one of the RET_ codes, and the interface
 * also declares cancel, pause, resume, shutdown and a Tasks view, plus the MODE_ constants that
 * decide how tasks with the same tag are queued. Builder collects the pool settings: mode, worker
 * and queue limits, idle timeout, name, queue-limit policy, thread factory, status listener and
 * logger. Its setters silently keep the default when given an out-of-range value. create passes
 * the builder itself to TaskExecutorImpl, so every setting must be made before create is called.
 */
package com.lannedor.common.thread;

import java.util.concurrent.ThreadFactory;

/**
 * 任务执行器，用于调度task的执行
 *
 */
public interface TaskExecutor extends Executor {

    /**
     * 正常返回值
     */
    int RET_OK = 0;
    /**
     * 异常的提示
     */
    int RET_NORMAL_ERROR = 1;
    /**
     * 任务队列超出限制异常
     */
    int RET_QUEUE_LIMIT = 2;
    /**
     * 任务已经在执行异常
     */
    int RET_TASK_CANNOT_CANCEL = 3;
    /**
     * 任务Tag已存在异常
     */
    int RET_TASK_TAG_EXIST = 4;
    /**
     * 任务状态异常
     */
    int RET_TASK_STATUS_ERROR = 5;
    /**
     * 任务不能执行异常，当前线程池已经中断
     */
    int RET_SHUTDOWN = 6;

    /**
     * MODE_MULTI 允许多个任务同时进行
     * MODE_REPLACE 队列中已包含同类型任务(根据task tag判断)则，原任务执行(执行中)后，新任务执行，否则队列已满将丢弃拿新任务
     * MODE_ABANDON 同类型任务队列中有一个任务则，则放弃新的同类型任务，否则队列未满加入队列执行
     * MODE_ABANDON_PENDING 同类型任务已经在执行中或在队列中，则放弃新的同类型
     */
    int MODE_MULTI = 0;
    /**
     * MODE_REPLACE and the abandon modes act only on tasks with a non-null tag; in PriorityQueue
     * an untagged task is queued just as in MODE_MULTI.
     */
    int MODE_REPLACE = 1;
    int MODE_ABANDON = 2;
    int MODE_ABANDON_PENDING = 3;

    /**
     * 执行任务
     *
     * @param task
     * @return
     */
    @Override
    int execute(Task task);

    /**
     * 暂停
     */
    void pause();

    /**
     * 恢复
     */
    void resume();

    /**
     * 取消任务
     *
     * @param task
     * @return
     */
    int cancel(Task task);

    /**
     * 中断当前线程池
     *
     * @param waitDone 是否需要等待任务完成才真正退出
     */
    @Override
    void shutdown(boolean waitDone);

    /**
     * 获取任务
     *
     * @return
     */
    Tasks getTasks();

    /**
     * 线程池构造器，用于简化线程池的参数传递
     */
    class Builder {
        /**
         * Stays MODE_MULTI unless setMode receives a value from 0 to 3.
         */
        int mode = MODE_MULTI;
        /**
         * Stays 0 unless setMaxWorkerSize receives a positive value.
         */
        int maxWorkerSize = 0;
        /**
         * setMaxQueueSize accepts 0 but ignores negative values, leaving this default in place.
         */
        int maxQueueSize = Integer.MAX_VALUE;
        /**
         * Default idle time of 60 000 ms, one minute; only positive values replace it.
         */
        long threadIdelDuration = 60 * 1000L;
        String name;
        /**
         * Null unless set; QueueLimitPolicy offers DEFAULT, which returns RET_QUEUE_LIMIT, and
         * FORCE_EXECUTE, which runs the task on a new thread.
         */
        QueueLimitPolicy queueLimitPolicy;
        ThreadFactory threadFactory;
        TaskStatusChangedListener taskStatusChangedListener;
        Logger logger;

        public Builder() {
        }

        /**
         * 设置线程池的队列中加入任务的模式， 默认为 MODE_MULTI
         *
         * @param mode
         * @return
         */
        public Builder setMode(int mode) {
            // The range check depends on the modes being the consecutive values 0 to 3, so any
            // other value leaves the mode unchanged.
            if (mode >= MODE_MULTI && mode <= MODE_ABANDON_PENDING) {
                this.mode = mode;
            }
            return this;
        }

        /**
         * 设置线程池最大线程工作数量，默认为0
         *
         * @param maxSize
         * @return
         */
        public Builder setMaxWorkerSize(int maxSize) {
            if (maxSize > 0) {
                this.maxWorkerSize = maxSize;
            }
            return this;
        }

        /**
         * 设置线程池的最大缓存任务数量，默认为 Integer.MAX_VALUE
         *
         * @param maxSize
         * @return
         */
        public Builder setMaxQueueSize(int maxSize) {
            if (maxSize >= 0) {
                this.maxQueueSize = maxSize;
            }
            return this;
        }

        /**
         * 任务状态变更回调监听
         *
         * @param listener
         * @return
         */
        public Builder setTaskStatusChangedListener(TaskStatusChangedListener listener) {
            this.taskStatusChangedListener = listener;
            return this;
        }

        /**
         * 设置闲置线程最大空闲时间，超过该时间将被回收
         *
         * @param millis 最大空闲时间
         * @return
         */
        public Builder setThreadIdelDuration(long millis) {
            if (millis > 0) {
                this.threadIdelDuration = millis;
            }
            return this;
        }

        /**
         * 设置线程创建工厂
         *
         * @param factory
         * @return
         */
        public Builder setThreadFactory(ThreadFactory factory) {
            this.threadFactory = factory;
            return this;
        }

        /**
         * 设置队列超限制时的处理
         *
         * @param policy
         * @return
         */
        public Builder setQueueLimitPolicy(QueueLimitPolicy policy) {
            this.queueLimitPolicy = policy;
            return this;
        }

        /**
         * 线程池名称
         *
         * @param name
         * @return
         */
        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * 设置日志接口
         *
         * @param log
         * @return
         */
        public Builder setLog(Logger log) {
            this.logger = log;
            return this;
        }


        /**
         * Each call builds a new executor from the builder's current fields.
         */
        public TaskExecutor create() {
            return new TaskExecutorImpl(this);
        }
    }
}
