/*
 * Holds tasks that cannot run yet, ordered by descending priority and first-in-first-out among
 * equal priorities, up to maxSize entries. add enforces the executor mode. In MODE_REPLACE a
 * tagged task displaces the queued task with the same tag. In the abandon modes a tag set rejects
 * a second task whose tag is already queued. peek pops the head and frees its tag, and remove and
 * removeAll keep the tag set in step. Every access locks on the list itself; with maxSize of zero
 * or less no list exists, and each method short-circuits as an empty queue that refuses every add.
 */
package com.lannedor.common.thread;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 任务队列，用于在任务不能立即执行时，暂时保存任务等待执行
 *
 * <p>该基本实现实现是线程同步的</p>
 *
 */
class PriorityQueue {

    /**
     * Capacity; at or below zero the list is never created and no task can be queued.
     */
    private int mMaxSize;
    private int mMode;
    private List<Task> mQueue;
    /**
     * Tags of currently queued tasks, created only in MODE_ABANDON and MODE_ABANDON_PENDING; null
     * in the other modes.
     */
    private Set<Object> mTagSet;

    PriorityQueue(int maxSize, int mode) {
        mMaxSize = maxSize;
        mMode = mode;
        if (maxSize > 0) {
            mQueue = new LinkedList<>();
        }

        if (mode == TaskExecutor.MODE_ABANDON || mode == TaskExecutor.MODE_ABANDON_PENDING) {
            mTagSet = new HashSet<>();
        }
    }

    /**
     * 加入到队列
     *
     * @param node
     * @return
     */
    int add(Task node) {
        if (mMaxSize <= 0) {
            return TaskExecutor.RET_QUEUE_LIMIT;
        }

        synchronized (mQueue) {
            // 如果队列已满且不是MODE_REPLACE或没有定义Tag的情况下，直接丢弃
            if (mQueue.size() >= mMaxSize && (node.tag == null || mMode != TaskExecutor.MODE_REPLACE)) {
                return TaskExecutor.RET_QUEUE_LIMIT;
            } else if (mTagSet != null && node.tag != null && mTagSet.contains(node.tag)) {
                // 在MODE_ABANDON或MODE_ABANDON_PENDING下已存在同Tag的任务在队列中，则直接丢弃
                return TaskExecutor.RET_TASK_TAG_EXIST;
            }

            // A single pass finds both where the new task goes (before the first task of strictly
            // lower priority) and, in MODE_REPLACE, the first queued task with the same tag.
            int insertPos = -1;
            int targetPos = -1;

            int index = 0;
            boolean findSameTag = node.tag != null && mMode == TaskExecutor.MODE_REPLACE;
            for (Task target : mQueue) {
                // Strict greater-than places the node after existing tasks of equal priority; for
                // example, with priorities [80,50,50] and a new 50, no position is found and the
                // node is appended at index 3.
                if (insertPos == -1 && node.priority > target.priority) {
                    // 找到了插入位置
                    insertPos = index;
                    if (!findSameTag || targetPos >= 0) {
                        // 找到插入位置，且不等待找同Tag项，或者同Tag项已找到，直接退出循环
                        break;
                    }
                }

                if (findSameTag && targetPos == -1 && node.tag.equals(target.tag)) {
                    // 找到了相同Tag的位置，待删除
                    targetPos = index;
                    if (insertPos >= 0) {
                        // 找到插入位置和同Tag项目，直接退出循环
                        break;
                    }
                }

                index++;
            }

            if (targetPos >= 0) {
                mQueue.remove(targetPos);
                // Removing an entry before the insert point shifts later indices left by one; for
                // example, queue [90,70 tag A,40] with a new 60 tag A gives targetPos 1 and
                // insertPos 2, then insertPos 1, so the result is [90,60,40].
                if (targetPos < insertPos) {
                    insertPos--;
                }
            }

            // Reached only when the queue was full in MODE_REPLACE and no same-tag task was
            // removed to make room.
            if (mQueue.size() >= mMaxSize) {
                // 兼容其他模式限制
                return TaskExecutor.RET_QUEUE_LIMIT;
            }

            if (insertPos == -1) {
                insertPos = mQueue.size();
            }

            mQueue.add(insertPos, node);
            // The tag is recorded only when a tag set exists, matching the duplicate check above.
            if (node.tag != null && mTagSet != null) {
                mTagSet.add(node.tag);
            }

            return TaskExecutor.RET_OK;
        }
    }

    /**
     * 获取等待的最高优先级的任务节点
     *
     * @return
     */
    Task peek() {
        if (mMaxSize <= 0) {
            return null;
        }

        synchronized (mQueue) {
            if (!mQueue.isEmpty()) {
                // Despite its name, peek removes the head, which is the highest-priority task, and
                // releases its tag so a new task with that tag can be queued again.
                Task node = mQueue.remove(0);
                if (node.tag != null && mTagSet != null) {
                    mTagSet.remove(node.tag);
                }
                return node;
            }
        }

        return null;
    }

    /**
     * 删除指定任务
     *
     * @param task
     * @return
     */
    boolean remove(Task task) {
        if (mMaxSize <= 0 || task == null) {
            return false;
        }
        boolean ret = false;
        synchronized (mQueue) {
            for (Task t : mQueue) {
                // Task does not override equals, so this matches only the same instance.
                if (task.equals(t)) {
                    ret = true;
                    mQueue.remove(task);
                    break;
                }
            }

            // The tag is released whether or not the task was found in the queue.
            if (task.tag != null && mTagSet != null) {
                mTagSet.remove(task.tag);
            }

            return ret;
        }
    }

    /**
     * 清空队列
     */
    void removeAll() {
        if (mMaxSize <= 0) {
            return;
        }

        synchronized (mQueue) {
            mQueue.clear();
            if (mTagSet != null) {
                mTagSet.clear();
            }
        }
    }

    /**
     * 是否为空
     *
     * @return
     */
    boolean isEmpty() {
        if (mMaxSize <= 0) {
            return true;
        }

        synchronized (mQueue) {
            return mQueue.isEmpty();
        }
    }

    int size() {
        if (mMaxSize <= 0) {
            return 0;
        }

        synchronized (mQueue) {
            return mQueue.size();
        }
    }

    List<Task> get() {
        if (mMaxSize <= 0) {
            return new LinkedList<>();
        }

        synchronized (mQueue) {
            // Returns a copy, so callers can iterate it without holding the lock while the queue
            // keeps changing.
            return new LinkedList<>(mQueue);
        }
    }
}
