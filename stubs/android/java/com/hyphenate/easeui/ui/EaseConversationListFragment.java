// Stand-in for the chat UI kit's EaseConversationListFragment: the conversations held by the stand-in chat client.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.selvato.zhaijugou.merchant.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One row per conversation, newest first: the peer's nickname and the last message.
 */
public class EaseConversationListFragment extends Fragment {

    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }

    private final List<EMConversation> mConversations = new ArrayList<>();
    private EaseConversationListItemClickListener mItemClickListener;
    private ConversationAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.ease_conversation_list);
        listView.setEmptyView(view.findViewById(R.id.ease_conversation_empty));
        mAdapter = new ConversationAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (mItemClickListener != null) {
                    mItemClickListener.onListItemClicked(mAdapter.getItem(position));
                }
            }
        });
        refresh();
        return view;
    }

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Reloads the list; before the view exists it does nothing, since onCreateView loads it.
     */
    public void refresh() {
        if (mAdapter == null) {
            return;
        }
        mConversations.clear();
        mConversations.addAll(loadConversationList());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The conversations that hold a message, the one with the newest message first.
     */
    public List<EMConversation> loadConversationList() {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                long ta = a.getLastMessage().getMsgTime();
                long tb = b.getLastMessage().getMsgTime();
                return ta == tb ? 0 : (ta > tb ? -1 : 1);
            }
        });
        return list;
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mConversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return mConversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ease_row_conversation, parent, false);
            }
            // Each row shows only the nickname and the last message's text; EaseUI's rows also
            // show an avatar, the message time and the unread count.
            EMConversation conversation = getItem(position);
            EMMessage last = conversation.getLastMessage();
            ((TextView) convertView.findViewById(R.id.ease_conversation_name))
                    .setText(EaseChatFragment.getNickname(conversation.conversationId()));
            ((TextView) convertView.findViewById(R.id.ease_conversation_message))
                    .setText(((EMTextMessageBody) last.getBody()).getMessage());
            return convertView;
        }
    }
}
