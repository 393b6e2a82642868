// Stand-in for the chat SDK's EMChatManager: conversations and message listeners held in memory.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, EMConversation> mConversations = new LinkedHashMap<>();
    private final List<EMMessageListener> mListeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        mListeners.remove(listener);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(mConversations);
    }

    /**
     * The conversation with the given peer, or null when nothing was exchanged with it yet.
     */
    public synchronized EMConversation getConversation(String id) {
        return mConversations.get(id);
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : mConversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * Stores a sent message in the conversation with its receiver. Nothing leaves this device.
     */
    public void sendMessage(EMMessage message) {
        store(message);
    }

    /**
     * Stand-in only: delivers a text message from the given peer, as the chat server would. It is
     * stored unread and the listeners' onMessageReceived runs on the calling thread.
     */
    public EMMessage receiveTextMessage(String from, String text) {
        EMMessage message = new EMMessage(EMMessage.Direct.RECEIVE, from,
                EMClient.getInstance().getCurrentUser(), new EMTextMessageBody(text));
        store(message);
        List<EMMessage> messages = Collections.singletonList(message);
        for (EMMessageListener listener : mListeners) {
            listener.onMessageReceived(messages);
        }
        return message;
    }

    private synchronized void store(EMMessage message) {
        String id = message.getUserName();
        EMConversation conversation = mConversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id);
            mConversations.put(id, conversation);
        }
        conversation.appendMessage(message);
    }
}
