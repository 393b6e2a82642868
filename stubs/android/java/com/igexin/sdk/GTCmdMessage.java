// Stand-in for the push SDK's GTCmdMessage: the result of a command sent to the push service.
package com.igexin.sdk;

public class GTCmdMessage {
    private final int mAction;

    public GTCmdMessage(int action) {
        mAction = action;
    }

    public int getAction() {
        return mAction;
    }
}
