/*
 * Gives callers a static run entry point that submits a Runnable to one shared executor, created
 * lazily on first use, and a destory call that shuts it down.
 */
package com.lannedor.common.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <code>
 * 	Threads.run(new Runnable() {
 * 		@Override
 * 		public void run() {
 * 			// your code
 * 		}
 * 	});
 * </code>
 */
public class Threads {
	/**
	 * ExecutorServicePolicy is the other choice, backed by a fixed pool of five threads.
	 */
	private static Policy sPolicy = new TaskExecutorPolicy();

	public static void run(Runnable runnable) {
		sPolicy.run(runnable);
	}

	public static void destory() {
		sPolicy.destory();
	}

	private static interface Policy {
		void run(Runnable runnable);

		void destory();
	}
	
	private static class TaskExecutorPolicy implements Policy {
		private volatile TaskExecutor mTaskExecutor;

		@Override
		public void run(Runnable runnable) {
			// Wraps each Runnable in a new Task, and execute's result code is dropped.
			getTaskExecutor().execute(new Task(runnable));
		}

		@Override
		public void destory() {
			// Pending tasks are dropped unrun. The same executor stays in place afterwards, so
			// later run calls get the shutdown code.
			getTaskExecutor().shutdown(false);
		}

		private TaskExecutor getTaskExecutor() {
			// Double-checked locking: the volatile field makes the executor built inside the lock
			// visible to other threads.
			if (mTaskExecutor == null) {
				synchronized (this) {
					if (mTaskExecutor == null) {
						TaskExecutor.Builder builder = new TaskExecutor.Builder();
						builder.setName("CommonThread");
						mTaskExecutor = builder.create();
					}
				}
			}
			return mTaskExecutor;
		}
	}
	
	private static class ExecutorServicePolicy implements Policy {
		private volatile ExecutorService mExecutorService;
		
		@Override
		public void run(Runnable runnable) {
			getExecutorService().execute(runnable);
		}

		@Override
		public void destory() {
			getExecutorService().shutdownNow();
		}

		private ExecutorService getExecutorService() {
			if (mExecutorService == null) {
				synchronized (this) {
					if (mExecutorService == null) {
						mExecutorService = Executors.newFixedThreadPool(5);
					}
				}
			}
			return mExecutorService;
		}
	}
}
