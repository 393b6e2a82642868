package com.lannedor.common.thread;

public interface QueueLimitPolicy {

    /**
     * 处理队列超限情况
     *
     * @param task
     * @return
     */
    int performQueueLimit(Task task);

    /**
     * 实现参考
     */
    QueueLimitPolicy DEFAULT = new QueueLimitPolicy() {

        @Override
        public int performQueueLimit(Task task) {
            // Rejects the task with RET_QUEUE_LIMIT.
            return TaskExecutor.RET_QUEUE_LIMIT;
        }
    };

    /**
     * 实现参考
     */
    QueueLimitPolicy FORCE_EXECUTE = new QueueLimitPolicy() {

        @Override
        public int performQueueLimit(Task task) {
            // Starts a new thread outside the pool, ignoring queue and worker limits; only
            // runnable is run, never runnable2.
            new Thread(task.runnable).start();
            return TaskExecutor.RET_OK;
        }
    };


}
