/*
 * Runs TaskExecutor with one worker. running() starts a task that holds that worker on mGate, so
 * every later task has to queue. task() builds tasks that add their name to mStarted when they
 * start and can then wait on their own latch. waitStarted compares the start order. The tests
 * cover the four modes, pause and resume, and the force-execute queue policy.
 */
package com.lannedor.common.thread;

import static com.lannedor.common.thread.TaskExecutor.RET_OK;
import static com.lannedor.common.thread.TaskExecutor.RET_QUEUE_LIMIT;
import static com.lannedor.common.thread.TaskExecutor.RET_TASK_CANNOT_CANCEL;
import static com.lannedor.common.thread.TaskExecutor.RET_TASK_TAG_EXIST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/** One worker thread, so every later task waits in the queue while the first one runs. */
@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    /**
     * Synchronized because the worker thread adds names while the test thread reads them.
     */
    private final List<String> mStarted = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Opened once with countDown, which releases the task that holds the worker.
     */
    private final CountDownLatch mGate = new CountDownLatch(1);

    @Test
    public void multiModeQueuesByPriorityUpToTheLimit() throws Exception {
        TaskExecutor executor = executor(TaskExecutor.MODE_MULTI, 3);
        Task running = running(executor, "x");
        Task mid = task("mid", "x", 50, null);
        assertEquals(RET_OK, executor.execute(task("low", "x", 10, null)));
        assertEquals(RET_OK, executor.execute(task("high", "x", 90, null)));
        assertEquals(RET_OK, executor.execute(mid));
        // The queue already holds low, high and mid, so this fourth task is refused even though it
        // has the top priority and no tag. The running task does not count toward the limit of 3.
        assertEquals(RET_QUEUE_LIMIT, executor.execute(task("over", null, 100, null)));
        // Cancelling a queued task frees its place and stops it from ever starting, while the task
        // already running cannot be cancelled.
        assertEquals(RET_OK, executor.cancel(mid));
        assertEquals(RET_TASK_CANNOT_CANCEL, executor.cancel(running));
        mGate.countDown();
        // high (90) starts before low (10) although it was queued later, so the queue orders by
        // priority and not by arrival. The cancelled mid never starts.
        waitStarted("running", "high", "low");
    }

    @Test
    public void replaceModeSwapsTheQueuedTaskOfTheSameTag() throws Exception {
        TaskExecutor executor = executor(TaskExecutor.MODE_REPLACE, 1);
        running(executor, "x");
        assertEquals(RET_OK, executor.execute(task("old", "x", 50, null)));
        assertEquals(RET_OK, executor.execute(task("new", "x", 50, null)));
        // "new" took the place of "old" under tag x, so the queue of 1 is still full and the task
        // with tag y is refused.
        assertEquals(RET_QUEUE_LIMIT, executor.execute(task("other", "y", 50, null)));
        mGate.countDown();
        waitStarted("running", "new");
    }

    @Test
    public void abandonModeRefusesATagAlreadyQueued() throws Exception {
        TaskExecutor executor = executor(TaskExecutor.MODE_ABANDON, 2);
        running(executor, "x");
        assertEquals(RET_OK, executor.execute(task("queued", "x", 50, null)));
        // In ABANDON mode a tag already in the queue is refused, while a null tag is not checked.
        assertEquals(RET_TASK_TAG_EXIST, executor.execute(task("twice", "x", 50, null)));
        assertEquals(RET_OK, executor.execute(task("untagged", null, 50, null)));
        mGate.countDown();
        waitStarted("running", "queued", "untagged");
    }

    @Test
    public void abandonPendingModeRefusesATagQueuedOrRunning() throws Exception {
        TaskExecutor executor = executor(TaskExecutor.MODE_ABANDON_PENDING, 2);
        running(executor, "x");
        // ABANDON_PENDING also refuses the tag of the task that is running, not only tags in the
        // queue.
        assertEquals(RET_TASK_TAG_EXIST, executor.execute(task("running twice", "x", 50, null)));
        CountDownLatch second = new CountDownLatch(1);
        final Task queued = task("queued", "y", 50, second);
        assertEquals(RET_OK, executor.execute(queued));
        assertEquals(RET_TASK_TAG_EXIST, executor.execute(task("queued twice", "y", 50, null)));
        mGate.countDown();
        waitStarted("running", "queued");
        // "queued" now runs, taken from the queue.
        assertEquals(RET_TASK_TAG_EXIST, executor.execute(task("queued again", "y", 50, null)));
        second.countDown();
        // Waits for the end status, because the tag stays blocked until the task finishes, not
        // merely until it starts.
        waitFor(() -> queued.status == Task.STATUS_END);
        assertEquals(RET_OK, executor.execute(task("after", "y", 50, null)));
        waitStarted("running", "queued", "after");
    }

    @Test
    public void pauseQueuesTasksUntilResumeWhichMarksTheirTagsWorking() throws Exception {
        TaskExecutor executor = executor(TaskExecutor.MODE_ABANDON_PENDING, 2);
        running(executor, "x");
        executor.pause();
        CountDownLatch second = new CountDownLatch(1);
        Task queued = task("queued", "y", 50, second);
        assertEquals(RET_OK, executor.execute(queued));
        mGate.countDown();
        // Gives the free worker time to take the queued task; while paused it must not start.
        Thread.sleep(100);
        waitStarted("running");
        assertEquals(Task.STATUS_PENDING, queued.status);
        executor.resume();
        // Right after resume, tag y is already refused, before the test waits for "queued" to
        // start.
        assertEquals(RET_TASK_TAG_EXIST, executor.execute(task("queued twice", "y", 50, null)));
        second.countDown();
        waitStarted("running", "queued");
    }

    @Test
    public void forceExecuteRunsATaskRunnableOverTheQueueLimit() throws Exception {
        // A queue size of 0 means that any task arriving while the worker is busy hits the limit,
        // and FORCE_EXECUTE decides what happens then.
        TaskExecutor executor = new TaskExecutor.Builder().setMaxWorkerSize(1).setMaxQueueSize(0)
                .setQueueLimitPolicy(QueueLimitPolicy.FORCE_EXECUTE).create();
        running(executor, null);
        // The forced task starts while mGate still holds the only worker, so it does not wait for
        // that worker.
        assertEquals(RET_OK, executor.execute(new Task((TaskRunnable) t -> mStarted.add("forced"))));
        waitStarted("running", "forced");
        // Opens the gate last, which frees the worker that "running" still holds.
        mGate.countDown();
    }

    private static TaskExecutor executor(int mode, int maxQueue) {
        return new TaskExecutor.Builder().setMode(mode).setMaxWorkerSize(1).setMaxQueueSize(maxQueue).create();
    }

    /** Starts a task that holds the only worker until mGate opens. */
    private Task running(TaskExecutor executor, Object tag) throws Exception {
        // Priority 50 matches most of the other tasks.
        Task task = task("running", tag, 50, mGate);
        assertEquals(RET_OK, executor.execute(task));
        waitStarted("running");
        return task;
    }

    private Task task(final String name, Object tag, int priority, final CountDownLatch gate) {
        Task task = new Task(new Runnable() {
            @Override
            public void run() {
                mStarted.add(name);
                try {
                    if (gate != null) {
                        gate.await();
                    }
                } catch (InterruptedException e) {
                    // run() cannot throw a checked exception, so an interrupt is rethrown
                    // unchecked.
                    throw new RuntimeException(e);
                }
            }
        });
        task.tag = tag;
        task.priority = priority;
        return task;
    }

    private void waitStarted(String... names) throws Exception {
        final List<String> expected = Arrays.asList(names);
        // Waits until at least as many names are recorded as expected, then waits 50 ms more so
        // that an unexpected extra start also shows up in the list that is compared.
        waitFor(() -> mStarted.size() >= expected.size());
        Thread.sleep(50);
        assertEquals(expected, new ArrayList<>(mStarted));
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 10 ms. After 5 seconds the assertTrue fails the test rather than letting it
        // hang.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
