// Stand-in for the chat SDK's EMMessage: a text message held in memory.
package com.hyphenate.chat;

import java.util.UUID;

/**
 * Stub messages carry no send status or extra attributes as the SDK's do; a received message
 * starts unread, a sent one read.
 */
public class EMMessage {
    public enum Direct {
        SEND, RECEIVE
    }

    private final String mMsgId = UUID.randomUUID().toString();
    private final Direct mDirect;
    private final String mFrom;
    private final String mTo;
    private final EMMessageBody mBody;
    private final long mMsgTime = System.currentTimeMillis();
    private boolean mUnread;

    EMMessage(Direct direct, String from, String to, EMMessageBody body) {
        mDirect = direct;
        mFrom = from;
        mTo = to;
        mBody = body;
        mUnread = direct == Direct.RECEIVE;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(Direct.SEND, EMClient.getInstance().getCurrentUser(), username,
                new EMTextMessageBody(content));
    }

    public String getMsgId() {
        return mMsgId;
    }

    public Direct direct() {
        return mDirect;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }

    /**
     * The peer of the conversation: the sender of a received message, the receiver of a sent one.
     */
    public String getUserName() {
        return mDirect == Direct.RECEIVE ? mFrom : mTo;
    }

    public EMMessageBody getBody() {
        return mBody;
    }

    public long getMsgTime() {
        return mMsgTime;
    }

    public boolean isUnread() {
        return mUnread;
    }

    public void setUnread(boolean unread) {
        mUnread = unread;
    }
}
