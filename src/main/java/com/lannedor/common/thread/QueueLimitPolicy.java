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
        public int performQueueLimit(final Task task) {
            // Starts a new thread outside the pool, ignoring queue and worker limits; taskRunnable is
            // preferred over runnable, as in the pool.
            new Thread(task.taskRunnable == null ? task.runnable : new Runnable() {
                @Override
                public void run() {
                    task.taskRunnable.run(task);
                }
            }).start();
            return TaskExecutor.RET_OK;
        }
    };


}
