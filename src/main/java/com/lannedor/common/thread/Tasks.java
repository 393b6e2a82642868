package com.lannedor.common.thread;

import java.util.List;

/**
 * Get tasks, include pending tasks and running tasks
 * @Example
 * <pre>
 * Tasks tasks = executor.getTasks();
 * List<Task> pendingTasks = tasks.getPendingTasks();
 * List<Task> runningTasks = tasks.getRunningTasks();
 *</pre>
 */
public interface Tasks {
	/**
	 * Get pending tasks
	 * @return Return pending tasks
	 */
	List<Task> getPendingTasks();

	/**
	 * Get running tasks
	 * @return Return running tasks
	 */
	List<Task> getRunningTasks();
}
