package com.lannedor.common.thread;

/**
 * Task status changed listener
 */
public interface TaskStatusChangedListener {
	/**
	 * Called when task status changed
	 * @param task Task object
	 */
	void onTaskStatusChanged(Task task);
}
