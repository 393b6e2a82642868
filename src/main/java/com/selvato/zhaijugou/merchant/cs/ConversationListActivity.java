/*
 * Shows the list of chat conversations and keeps it current. init adds an EaseUI conversation-list
 * fragment that opens CSChatActivity with a conversation's id on tap. It then registers a listener
 * on EMBusiness and requests IM data for every id in the list, and a successful answer refreshes
 * the fragment. Between onResume and onStop, a message listener on the chat client refreshes the
 * list on new, command and read-receipt messages. actionFinish removes the EMBusiness listener.
 */
package com.selvato.zhaijugou.merchant.cs;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.base.BaseActivity;
import com.selvato.zhaijugou.merchant.biz.EMBusiness;
import com.selvato.zhaijugou.merchant.biz.listener.EMListener;
import com.selvato.zhaijugou.merchant.biz.response.EMListResult;

import java.util.List;

public class ConversationListActivity extends BaseActivity{

    private EaseConversationListFragment conversationListFragment;
    private EMBusiness mEMBusiness;

    private EMListener emListener = new EMListener() {

        @Override
        public void onGetEMListResult(EMListResult result) {
            super.onGetEMListResult(result);
            if (result.isSuccess()) {
                conversationListFragment.refresh();
            }
        }
    };
    @Override
    protected int getLayoutId() {
        return R.layout.activity_conversation_list;
    }

    @Override
    protected void init(Bundle savedInstanceState, View parentView) {
        conversationListFragment = new EaseConversationListFragment();
        conversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
            @Override
            public void onListItemClicked(EMConversation conversation) {
                // The conversation id is used directly as the IM id, and the chat opens without
                // the login check that CSChatActivity.open performs.
                startActivity(new Intent(ConversationListActivity.this,CSChatActivity.class).putExtra(CSChatActivity.BUNDLE_IMID,conversation.conversationId()));
            }
        });
        getSupportFragmentManager().beginTransaction().add(R.id.container,conversationListFragment).commit();
        mEMBusiness = loadBusiness(EMBusiness.class);
        mEMBusiness.registerListener(emListener);
        // Runs after the listener is registered so that the reply to this request reaches
        // emListener.
        getImUserList();
    }

    /**
     * Builds a comma-separated id string from the loaded conversations, e.g. ids a, b and c give
     * "a,b,c"; with no conversations the buffer stays empty and an empty string is sent.
     */
    private void getImUserList(){
        List<EMConversation> conversationList = conversationListFragment.loadConversationList();
        StringBuffer idsBf = new StringBuffer();
        for (EMConversation emConversation : conversationList) {
            idsBf.append(emConversation.conversationId()).append(",");
        }
        String ids = "";
        if(!TextUtils.isEmpty(idsBf)){
            // Removes the trailing comma that the loop appends after the last id.
            ids = idsBf.substring(0,idsBf.length()-1);
        }
        mEMBusiness.getImList(this,ids);
    }

    @Override
    protected boolean isNeedTitleBar() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on resume picks up messages that arrived while msgListener was not
        // registered.
        conversationListFragment.refresh();
        // Added here and removed in onStop, so message events refresh the list only between those
        // two callbacks.
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    @Override
    protected void onStop() {
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        super.onStop();
    }

    @Override
    protected void actionFinish() {
        super.actionFinish();
        // Pairs with the registration in init.
        mEMBusiness.unregisterListener(emListener);
    }

    /**
     * Delivery receipts and message changes are ignored; the other three callbacks each refresh
     * the list.
     */
    EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //收到消息
            conversationListFragment.refresh();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息
            conversationListFragment.refresh();
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            //收到已读回执
            conversationListFragment.refresh();
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            //收到已送达回执

        }
        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            //消息状态变动

        }
    };
}
