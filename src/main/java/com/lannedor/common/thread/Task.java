/*
 * Describes one unit of work for the executor: a body given as a plain Runnable or as a
 * TaskRunnable that receives the task, a priority from 1 to 100 that orders the waiting queue, and
 * an optional tag the queue modes use to spot tasks of the same kind. Each task also carries one
 * of the four STATUS values and an id that is unique across instances. Fields are public and not
 * synchronized.
 */
package com.lannedor.common.thread;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务元素，提供每个具体任务的相关信息
 *
 */
public class Task {

    /**
     * 空闲
     */
    public static final int STATUS_IDEL = 0;
    /**
     * 待执行
     */
    public static final int STATUS_PENDING = 1;
    /**
     * 执行中
     */
    public static final int STATUS_RUNNING = 2;
    /**
     * 执行结束
     */
    public static final int STATUS_END = 3;

    /**
     * 调度线程最高优先级
     */
    public static final int MAX_PRIORITY = 100;
    /**
     * 调度线程最低优先级
     */
    public static final int MIN_PRIORITY = 1;
    /**
     * 调度线程正常优先级
     */
    public static final int NORMAL_PRIORITY = 50;
    /**
     * 调度线程优先级，[1-100] 数值越大优先级越高
     */
    public int priority;
    /**
     * 任务标识，可以用于在多种操作中寻找该指定任务
     */
    public Object tag;
    /**
     * 拓展字段，可以由应用自行使用
     */
    public Object ext;
    /**
     * 该任务的唯一ID
     */
    public long id;
    //状态
    public int status;
    /**
     * 任务运行体
     */
    public Runnable runnable;
    /**
     * 任务运行体，线程池使用
     */
    public TaskRunnable taskRunnable;
    /**
     * Counter shared by all tasks; ids start at 1, and getAndIncrement gives concurrent
     * constructions distinct values.
     */
    private static AtomicInteger sIdGenerator = new AtomicInteger(1);

    /**
     * Every constructor chains here, so each task starts in STATUS_IDEL at NORMAL_PRIORITY (50)
     * with a fresh id.
     */
    public Task() {
        status = STATUS_IDEL;
        priority = NORMAL_PRIORITY;
        id = sIdGenerator.getAndIncrement();
    }

    /**
     * Sets only runnable; taskRunnable stays null.
     */
    public Task(Runnable runnable) {
        this();
        this.runnable = runnable;
    }

    /**
     * Sets only taskRunnable; runnable stays null.
     */
    public Task(TaskRunnable runnable) {
        this();
        this.taskRunnable = runnable;
    }

    /**
     * Status is shown by name, for example Task{id=3, priority=50, tag=null, status=IDEL}.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Task{id=").append(id);
        builder.append(", priority=").append(priority);
        builder.append(", tag=").append(tag);
        builder.append(", status=").append(getStatusDescribe());
        builder.append("}");
        return builder.toString();
    }

    /**
     * 获取类似备注的文本信息
     *
     * @return
     */
    private String getStatusDescribe() {
        String ret = "";
        switch (status) {
            case STATUS_IDEL:
                ret = "IDEL";
                break;
            case STATUS_PENDING:
                ret = "PENDING";
                break;
            case STATUS_RUNNING:
                ret = "RUNNING";
                break;
            case STATUS_END:
                ret = "END";
                break;
            default:
                // Unknown status codes print as their number; for example, 7 prints "7".
                ret = String.valueOf(status);
                break;
        }
        return ret;
    }
}
