/*
 * Runs submitted tasks on a capped, growing set of worker threads, with a pending queue for tasks
 * no thread can take at once. execute hands a task to an idle worker or starts a new one below the
 * cap, and otherwise queues it. A worker whose task ends fetches more from the queue, and after
 * waiting up to mIdelTime with nothing to do it exits and drops out of mWorkers. The executor
 * state (working, paused, shut down) is guarded by the instance monitor. The mWorkers monitor
 * guards the worker list, the working-tag set and taking tasks off the queue. Every task status
 * change passes through changeTaskStatus, which notifies the listener.
 */
package com.lannedor.common.thread;

import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

class TaskExecutorImpl implements TaskExecutor {
	private static final String TAG = TaskExecutor.class.getSimpleName();
	/**
	 * Shared by all instances, so unnamed executors get "TaskExecutor1", "TaskExecutor2" and so
	 * on, in order of creation.
	 */
	private static final AtomicInteger sCounter = new AtomicInteger(1);

	private enum State {
		WORKING, 
		PAUSED, 
		SHUTDOWN
	}

	/**
	 * Cap on live workers; a builder value of 0 means the CPU core count plus one, for example 8
	 * cores give 9.
	 */
	private int mMaxWorkerSize;
	private int mMode;
	private String mName;
	/**
	 * Passed to Object.wait, so it is in milliseconds, and 0 makes an idle worker wait until it is
	 * notified.
	 */
	private long mIdelTime;
	/**
	 * Tags of tasks held by or taken by workers; read and changed only under the mWorkers lock.
	 */
	private Set<Object> mWorkingTags = new HashSet<Object>();
	private PriorityQueue mPendingQueue;
	private ThreadFactory mThreadFactory;
	private QueueLimitPolicy mQueueLimitPolicy;
	private TaskStatusChangedListener mTaskStatusChangedListener;
	private List<Worker> mWorkers = new LinkedList<Worker>();
	private State mState = State.WORKING;
	private Log mLog;
	private Tasks mTasks;

	TaskExecutorImpl(Builder builder) {
		mMode = builder.mode;
		mTaskStatusChangedListener = builder.taskStatusChangedListener;
		mIdelTime = builder.threadIdelDuration;
		if (builder.maxWorkerSize == 0) {
			mMaxWorkerSize = getCPUCores() + 1;
		} else {
			mMaxWorkerSize = builder.maxWorkerSize;
		}
		mPendingQueue = new PriorityQueue(builder.maxQueueSize, mMode);
		if (builder.threadFactory == null) {
			mThreadFactory = new DefaultThreadFactory();
		} else {
			mThreadFactory = builder.threadFactory;
		}
		if (builder.queueLimitPolicy == null) {
			mQueueLimitPolicy = QueueLimitPolicy.DEFAULT;
		} else {
			mQueueLimitPolicy = builder.queueLimitPolicy;
		}
		if (TextUtils.isEmpty(builder.name)) {
			mName = "TaskExecutor" + sCounter.getAndIncrement();
		} else {
			mName = builder.name;
		}
		// Wraps a logger that may be null, so every log call becomes a no-op without one.
		mLog = new Log(builder.logger);
	}

	@Override
	public int execute(Task task) {
		// Result codes: 0 accepted, 1 no runnable, 4 tag working or queued, 5 status not 0, 6 shut
		// down. A full queue returns whatever the limit policy gives.
		int result = RET_OK;
		if (getState() == State.SHUTDOWN) {
			mLog.w("Executor is shutdown");
			result = RET_SHUTDOWN;
		} else if (task == null
				|| (task.taskRunnable == null && task.runnable == null)) {
			mLog.w("Task runnable is null");
			result = RET_NORMAL_ERROR;
		} else if (task.status != Task.STATUS_IDEL) {
			mLog.w("Task status is not IDLE");
			result = RET_TASK_STATUS_ERROR;
		} else {
			// clamp priority into [1, 100]
			if (task.priority > Task.MAX_PRIORITY) {
				task.priority = Task.MAX_PRIORITY;
			} else if (task.priority < Task.MIN_PRIORITY) {
				task.priority = Task.MIN_PRIORITY;
			}
			mLog.d("execute:" + task.toString());
			// Stays true until an existing worker or a new one takes the task; while true, the
			// task falls through to the queue.
			boolean notPending = true;
			// While paused, tasks only queue up; resume hands them out.
			boolean paused = getState() == State.PAUSED;
			synchronized (mWorkers) {
				// In MODE_ABANDON_PENDING, a task whose tag is still running is rejected, not queued.
				if (task.tag != null && mMode == MODE_ABANDON_PENDING && mWorkingTags.contains(task.tag)) {
					mLog.w("Task is working");
					return RET_TASK_TAG_EXIST;
				}
				for (Worker worker : mWorkers) {
					// getIdelAndDisable disables only idle workers, and the first idle one is
					// re-enabled at once by executeTaskAndEnable, so the loop leaves no worker
					// disabled.
					if (!paused && worker.getIdelAndDisable()) {
						worker.executeTaskAndEnable(task);
						notPending = false;
						break;
					}
				}
				// With a cap of 5 and 5 busy workers, no worker is started and the task is queued
				// instead.
				if (notPending && !paused && mWorkers.size() < mMaxWorkerSize) {
					startWork(task);
					notPending = false;
				}
				if (!notPending) {
					if (task.tag != null) {
						mWorkingTags.add(task.tag);
					}
					return result;
				}
			}
			// Adding runs outside the lock. A return of 0 marks the task queued (status 1); a full
			// queue goes to the limit policy, a tag already queued is refused as it is.
			int add = mPendingQueue.add(task);
			mLog.d("Add task to pending queue:" + add);
			if (add == RET_OK) {
				changeTaskStatus(task, Task.STATUS_PENDING);
			} else {
				// The policy's return value becomes execute's result.
				result = add == RET_QUEUE_LIMIT ? mQueueLimitPolicy.performQueueLimit(task) : add;
			}
		}
		return result;
	}

	@Override
	public int cancel(Task task) {
		int result;
		if (getState() == State.SHUTDOWN) {
			result = RET_SHUTDOWN;
		} else {
			if (mPendingQueue.remove(task)) {
				result = RET_OK;
			} else {
				result = RET_TASK_CANNOT_CANCEL;
			}
			if (result == RET_OK) {
				changeTaskStatus(task, Task.STATUS_IDEL);
			}
		}
		return result;
	}

	@Override
	public void pause() {
		if (!changeState(State.PAUSED)) {
		}
	}

	@Override
	public void resume() {
		// Acts only on a real change back to working and only when tasks are waiting.
		if (changeState(State.WORKING) && !mPendingQueue.isEmpty()) {
			synchronized (mWorkers) {
				Task task = null;
				for (Worker worker : mWorkers) {
					if (!worker.getIdelAndDisable()) {
						continue;
					}
					task = mPendingQueue.peek();
					if (task == null) {
						// The queue ran out, so this worker, disabled by getIdelAndDisable, is
						// enabled again before the loop stops.
						worker.setEnable(true);
						break;
					}
					// The tag counts as working from the moment the task leaves the queue.
					if (task.tag != null) {
						mWorkingTags.add(task.tag);
					}
					worker.executeTaskAndEnable(task);
				}
				if (!mPendingQueue.isEmpty()
						&& mWorkers.size() < mMaxWorkerSize) {
					// For example, with a cap of 4, 2 live workers and 5 queued tasks, min(5, 2)
					// gives 2 new workers.
					int len = Math.min(mPendingQueue.size(), mMaxWorkerSize
							- mWorkers.size());
					for (int i = 0; i < len; i++) {
						task = mPendingQueue.peek();
						if (task != null) {
							if (task.tag != null) {
								mWorkingTags.add(task.tag);
							}
							startWork(task);
						}
					}
				}
			}
		}
	}

	@Override
	public void shutdown(boolean safe) {
		// The state changes first, so any later execute or cancel returns the shutdown code.
		if (changeState(State.SHUTDOWN)) {
			synchronized (mWorkers) {
				for (Worker worker : mWorkers) {
					// Stopping does not interrupt a running task; its thread leaves the loop once
					// the task ends.
					worker.stop();
				}
				mWorkers.clear();
				mWorkingTags.clear();
			}
			if (safe && !mPendingQueue.isEmpty()) {
				final List<Task> tasks = mPendingQueue.get();
				for (Task task : tasks) {
					// When safe, each pending task runs on its own new thread, through a Worker
					// that is never added to mWorkers.
					Worker worker = new Worker();
					worker.executeTask(task);
				}
			}
			mPendingQueue.removeAll();
		}
	}

	@Override
	public Tasks getTasks() {
		if (mTasks == null) {
			// Created once on first call. The running list is a new list built under the lock, so
			// callers may keep it.
			mTasks = new Tasks() {
				@Override
				public List<Task> getPendingTasks() {
					return mPendingQueue.get();
				}

				@Override
				public List<Task> getRunningTasks() {
					synchronized (mWorkers) {
						List<Task> tasks = new LinkedList<Task>();
						for (Worker worker : mWorkers) {
							if (worker.getTask() != null) {
								tasks.add(worker.getTask());
							}
						}
						return tasks;
					}
				}
			};
		}
		return mTasks;
	}

	private void startWork(Task task) {
		synchronized (mWorkers) {
			// A new Worker has no thread yet, so executeTask starts one.
			Worker worker = new Worker();
			mWorkers.add(worker);
			worker.executeTask(task);
		}
	}

	/**
	 * SHUTDOWN is final. Returns true only when the state really changes.
	 */
	private synchronized boolean changeState(State state) {
		boolean ok;
		if (mState == state || mState == State.SHUTDOWN) {
			ok = false;
		} else {
			mState = state;
			ok = true;
		}
		return ok;
	}

	private synchronized State getState() {
		return mState;
	}

	/**
	 * The listener runs on the calling thread and only on a real change, so worker-driven changes
	 * arrive on that worker's thread.
	 */
	private void changeTaskStatus(Task task, int status) {
		if (task.status != status) {
			task.status = status;
			mLog.d("changeTaskStatus:" + task.toString());
			if (mTaskStatusChangedListener != null) {
				mTaskStatusChangedListener.onTaskStatusChanged(task);
			}
		}
	}

	/**
	 * Counts sysfs entries named cpu followed by digits, so cpu0 to cpu7 give 8, while cpufreq or
	 * cpuidle do not match. Any exception, such as a null listFiles result, leaves the count at 1.
	 */
	private int getCPUCores() {
		int cpuCores = 1;
		try {
			File dir = new File("/sys/devices/system/cpu/");
			class CpuFilter implements FileFilter {
				@Override
				public boolean accept(File pathname) {
					if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
						return true;
					}
					return false;
				}
			}
			File[] files = dir.listFiles(new CpuFilter());
			cpuCores = files.length;
		} catch (Exception e) {
		}
		return cpuCores;
	}

	/**
	 * Reuses one thread across tasks. mIdel means no task is held, mEnable false blocks
	 * executeTask, mDone ends the run loop, and mWaitObj is where an idle thread waits and is
	 * woken.
	 */
	private class Worker implements Runnable {
		private AtomicBoolean mIdel = new AtomicBoolean(true);
		private AtomicBoolean mDone = new AtomicBoolean(false);
		private Task mTask;
		private Thread mThread;
		private Object mWaitObj = new Object();
		private boolean mEnable = true;

		/**
		 * Accepts only when idle, enabled and given a task. The notify happens after this monitor
		 * is released.
		 */
		boolean executeTask(Task task) {
			boolean ok = false;
			boolean notify = false;
			synchronized (this) {
				if (mIdel.get() && mEnable && task != null) {
					ok = true;
					mIdel.set(false);
					mTask = task;
					// No thread yet, or a thread that is done or finishing, means a fresh one must
					// be started; otherwise the waiting thread is woken to pick up mTask.
					if (mThread == null || mDone.get()) {
						mDone.set(false);
						mThread = mThreadFactory.newThread(this);
						mLog.d("Create " + mThread.getName()
								+ " to execute task " + task.toString());
						mThread.start();
					} else {
						notify = true;
					}
				}
			}
			if (notify) {
				mLog.d("Use origin " + mThread.getName() + " to execute task "
						+ task.toString());
				synchronized (mWaitObj) {
					mWaitObj.notify();
				}
			}
			return ok;
		}

		synchronized boolean executeTaskAndEnable(Task task) {
			mEnable = true;
			return executeTask(task);
		}

		/**
		 * Sets the done flag and wakes a waiting thread so that its loop can end.
		 */
		synchronized void stop() {
			if (mThread != null) {
				mLog.d("stop " + mThread.getName());
				mDone.set(true);
				synchronized (mWaitObj) {
					mWaitObj.notify();
				}
			}
		}

		Task getTask() {
			return mTask;
		}

		@Override
		public void run() {
			while (!mDone.get()) {
				synchronized (this) {
					// A thread idle at the top of the loop with an empty queue exits rather than
					// waiting.
					if (mIdel.get()) {
						if (mPendingQueue.isEmpty()) {
							mLog.d(mThread.getName() + " has wait for "
									+ mIdelTime + "S and no pending task, exit");
							mDone.set(true);
							break;
						} else {
							mIdel.set(false);
						}
					}
				}
				synchronized (mWorkers) {
					// A thread with no handed-over task fetches one from the pending queue, unless
					// the executor is paused. The same lock covers taking it and marking its tag, so
					// execute cannot accept the tag in between.
					if (mTask == null && getState() != State.PAUSED) {
						mTask = mPendingQueue.peek();
					}
					// A task taken from the queue counts as working too.
					if (mTask != null && mTask.tag != null) {
						mWorkingTags.add(mTask.tag);
					}
				}
				if (mTask != null) {
					changeTaskStatus(mTask, Task.STATUS_RUNNING);
					if (mTask.taskRunnable != null) {
						mTask.taskRunnable.run(mTask);
					} else {
						mTask.runnable.run();
					}
					synchronized (mWorkers) {
						// The tag is released before status 3, so a listener can resubmit the same
						// tag in MODE_ABANDON_PENDING.
						if (mTask.tag != null) {
							mWorkingTags.remove(mTask.tag);
						}
					}
					Task task = mTask;
					mTask = null;
					changeTaskStatus(task, Task.STATUS_END);
				} else {
					synchronized (mWaitObj) {
						mLog.d("No pending task, " + mThread.getName()
								+ " wait");
						try {
							// Marked idle before waiting, so that executeTask can hand over a task
							// and wake this thread.
							mIdel.set(true);
							mWaitObj.wait(mIdelTime);
						} catch (InterruptedException e) {
							// ignore
						}
					}
					synchronized (this) {
						// Still idle after the wait means no task arrived within mIdelTime, or
						// stop woke it, so the thread ends.
						if (mIdel.get()) {
							mLog.d(mThread.getName() + " done");
							mDone.set(true);
							break;
						}
					}
				}
			}
			synchronized (mWorkers) {
				// Removing itself frees a slot under mMaxWorkerSize for execute and resume.
				mWorkers.remove(this);
			}
		}

		synchronized boolean isIdel() {
			return mIdel.get();
		}

		synchronized boolean getIdelAndDisable() {
			if (mIdel.get()) {
				mEnable = false;
			}
			return mIdel.get();
		}

		synchronized void setEnable(boolean enable) {
			mEnable = enable;
		}

		synchronized boolean isDone() {
			return mDone.get();
		}
	}

	private class DefaultThreadFactory implements ThreadFactory {
		private AtomicInteger mCount = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable);
			// Threads are named after the executor plus a running count, such as "CommonThread#1".
			thread.setName(mName + "#" + mCount.getAndIncrement());
			thread.setPriority(Thread.NORM_PRIORITY);
			return thread;
		}
	}

	/**
	 * Tags each message with TAG, the simple name of the TaskExecutor interface.
	 */
	private static class Log {
		private Logger mLogger;

		Log(Logger logger) {
			mLogger = logger;
		}

		void v(String msg) {
			if (mLogger != null) {
				mLogger.v(TAG, msg);
			}
		}

		void d(String msg) {
			if (mLogger != null) {
				mLogger.d(TAG, msg);
			}
		}

		void i(String msg) {
			if (mLogger != null) {
				mLogger.i(TAG, msg);
			}
		}

		void w(String msg) {
			if (mLogger != null) {
				mLogger.w(TAG, msg);
			}
		}

		void e(String msg) {
			if (mLogger != null) {
				mLogger.e(TAG, msg);
			}
		}
	}
}
