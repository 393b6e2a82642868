// Stand-in for the chat SDK's EMConversation: the messages exchanged with one peer, in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages are lost when the process ends, unlike the SDK, which keeps conversations in its local
 * database.
 */
public class EMConversation {
    private final String mConversationId;
    private final List<EMMessage> mMessages = new ArrayList<>();

    EMConversation(String conversationId) {
        mConversationId = conversationId;
    }

    public String conversationId() {
        return mConversationId;
    }

    synchronized void appendMessage(EMMessage message) {
        mMessages.add(message);
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(mMessages);
    }

    public synchronized EMMessage getLastMessage() {
        return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : mMessages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : mMessages) {
            message.setUnread(false);
        }
    }
}
