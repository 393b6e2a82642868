package com.lannedor.common.thread;

/**
 * Runnable variant that receives its own Task; preferred over Task.runnable when both are set.
 */
public interface TaskRunnable {
	/**
	 * Called to run the task
	 * @param task Task object
	 */
	void run(Task task);
}
