// Stand-in for the push SDK's GTTransmitMessage: a pass-through message and its payload.
package com.igexin.sdk;

public class GTTransmitMessage {
    private final byte[] mPayload;

    public GTTransmitMessage(byte[] payload) {
        mPayload = payload;
    }

    public byte[] getPayload() {
        return mPayload;
    }
}
