/*
 * Runs a task's start and completion hooks at most once each. The state goes INIT → STARTED →
 * COMPLETED. complete can also run straight from INIT, after which start does nothing.
 */
package com.lannedor.lbs.timer;

public abstract class OneShotTask {

    private static final int INIT       = 0;
    private static final int STARTED    = 1;
    private static final int COMPLETED  = 2;

    protected int state = INIT;

    protected abstract void onStart();
    protected abstract void onComplete();

    protected final void complete(boolean callback) {
        // The state is checked and set under the lock, but the hooks run after the lock is
        // released.
        synchronized (this) {
            if ( state == COMPLETED ) {
                return;
            }
            state = COMPLETED;
        }
        // With false the task is marked completed without running onComplete.
        if ( callback ) {
            onComplete();
        }
    }

    public final void start() {
        synchronized (this) {
            if ( state != INIT ) {
                return;
            }
            state = STARTED;
        }
        onStart();
    }

    public boolean isCompleted() {
        synchronized (this) {
            return (state == COMPLETED);
        }
    }
}
