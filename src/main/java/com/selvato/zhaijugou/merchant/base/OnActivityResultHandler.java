/*
 * Lets several listeners share one activity-result callback. Handlers register in a synchronized
 * set, and handleOnActivityResult offers each result to a snapshot of that set until one handler
 * returns true.
 */
package com.selvato.zhaijugou.merchant.base;

import android.content.Intent;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public interface OnActivityResultHandler {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class OnActivityResultHeloper {
        private Set<OnActivityResultHandler> mHandlers;

        public OnActivityResultHeloper() {
            this.mHandlers = Collections.synchronizedSet(new HashSet<OnActivityResultHandler>());
        }

        public void addOnActivityResultHandler(OnActivityResultHandler handler) {
            mHandlers.add(handler);
        }

        public void removeOnActivityResultHandler(OnActivityResultHandler handler) {
            mHandlers.remove(handler);
        }

        public void removeAll() {
            mHandlers.clear();
        }

        public Set<OnActivityResultHandler> getHandlers() {
            synchronized (mHandlers) {
                // The copy is taken under the set's lock, which iterating a synchronized set
                // requires. Dispatch then runs on the copy, so handlers may add or remove
                // themselves during it.
                return new HashSet<OnActivityResultHandler>(mHandlers);
            }
        }

        public boolean handleOnActivityResult(int requestCode, int resultCode, Intent data) {
            Set<OnActivityResultHandler> handlers = getHandlers();
            // HashSet order is unspecified, so when several handlers would accept the same result,
            // which one wins is not defined.
            for (OnActivityResultHandler handler : handlers) {
                if (handler.onActivityResult(requestCode, resultCode, data))
                    return true;
            }
            return false;
        }
    }
}
