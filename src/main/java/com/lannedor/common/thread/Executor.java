/*
 * Minimal task-running contract: execute returns an int result code, and shutdown optionally waits
 * for work to finish.
 */
package com.lannedor.common.thread;

public interface Executor {
    void shutdown(boolean waitDone);

    int execute(Task task);
}
