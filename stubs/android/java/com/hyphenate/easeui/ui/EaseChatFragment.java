// Stand-in for the chat UI kit's EaseChatFragment: a one-to-one text chat over the stand-in chat client.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.selvato.zhaijugou.merchant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Arguments: "chatType" (1 is a single chat) and "userId" (the peer's IM id). Shows the peer's
 * nickname as title, the conversation's messages and a box to send text.
 */
public class EaseChatFragment extends Fragment {
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_USER_ID = "userId";

    protected int mChatType;
    protected String mToChatUsername;

    private TextView mTitleTv;
    private ListView mListView;
    private EditText mInputEt;
    private MessageAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ease_fragment_chat, container, false);
        Bundle args = getArguments();
        mChatType = args.getInt(EXTRA_CHAT_TYPE, 1);
        mToChatUsername = args.getString(EXTRA_USER_ID);
        mTitleTv = (TextView) view.findViewById(R.id.ease_chat_title);
        mListView = (ListView) view.findViewById(R.id.ease_chat_list);
        mInputEt = (EditText) view.findViewById(R.id.ease_chat_input);
        mAdapter = new MessageAdapter();
        mListView.setAdapter(mAdapter);
        // Only typed text can be sent through a plain button; the UI kit's input menu also offers
        // voice, emoji and an extend menu for pictures and location.
        view.findViewById(R.id.ease_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage(mInputEt.getText().toString());
            }
        });
        setTitle();
        refreshMessages();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshMessages();
        EMClient.getInstance().chatManager().addMessageListener(mMessageListener);
    }

    @Override
    public void onPause() {
        EMClient.getInstance().chatManager().removeMessageListener(mMessageListener);
        super.onPause();
    }

    /**
     * Shows the peer's nickname from the profile provider; before the view exists it does nothing,
     * since onCreateView sets the title itself.
     */
    public void setTitle() {
        if (mTitleTv != null) {
            mTitleTv.setText(getNickname(mToChatUsername));
        }
    }

    protected void sendTextMessage(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, mToChatUsername);
        EMClient.getInstance().chatManager().sendMessage(message);
        mInputEt.setText("");
        refreshMessages();
    }

    /**
     * Reloads the conversation's messages and marks them read.
     */
    private void refreshMessages() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(mToChatUsername);
        List<EMMessage> messages = new ArrayList<>();
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            messages = conversation.getAllMessages();
        }
        mAdapter.mMessages = messages;
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(messages.size() - 1);
    }

    /**
     * The nickname the app's profile provider gives, or the id itself when it gives none.
     */
    static String getNickname(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        EaseUser user = provider == null ? null : provider.getUser(username);
        if (user == null || TextUtils.isEmpty(user.getNickname())) {
            return username;
        }
        return user.getNickname();
    }

    /**
     * Called on the thread that delivers the message, the main thread in this stand-in.
     */
    private EMMessageListener mMessageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                if (message.getUserName().equals(mToChatUsername)) {
                    refreshMessages();
                    return;
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    private class MessageAdapter extends BaseAdapter {
        private List<EMMessage> mMessages = new ArrayList<>();

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ease_row_message, parent, false);
            }
            EMMessage message = getItem(position);
            TextView textTv = (TextView) convertView.findViewById(R.id.ease_message_text);
            // Every row is drawn as text by casting the body, while the UI kit's chat list has
            // separate rows for image, voice, video, location and file messages.
            textTv.setText(((EMTextMessageBody) message.getBody()).getMessage());
            // Sent messages on the right, received ones on the left.
            textTv.setGravity(message.direct() == EMMessage.Direct.SEND ? Gravity.END : Gravity.START);
            return convertView;
        }
    }
}
