/*
 * Shows the merchant's profile header and order and sales totals on the home screen, and raises a
 * notification and an unread dot when chat messages arrive. initView registers the fragment on the
 * event bus and hooks two business objects whose listeners fill the views. A pull-to-refresh, a
 * "login" start argument or a posted UserEven event requests the data again. A chat message
 * listener posts a system notification that opens the chat screen with the sender, then updates
 * the dot on the main thread. onDestroyView undoes each registration made in initView and releases
 * the bound views.
 */
package com.selvato.zhaijugou.merchant.home;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.selvato.zhaijugou.merchant.R;
import com.selvato.zhaijugou.merchant.base.BaseFragment;
import com.selvato.zhaijugou.merchant.biz.EditInfoBussiness;
import com.selvato.zhaijugou.merchant.biz.IndexBusiness;
import com.selvato.zhaijugou.merchant.biz.listener.EditInfoListener;
import com.selvato.zhaijugou.merchant.biz.listener.IndexListener;
import com.selvato.zhaijugou.merchant.biz.response.IndexResult;
import com.selvato.zhaijugou.merchant.biz.response.LoginResult;
import com.selvato.zhaijugou.merchant.common.widget.RefreshHeaderLayout;
import com.selvato.zhaijugou.merchant.cs.CSChatActivity;
import com.selvato.zhaijugou.merchant.cs.ConversationListActivity;
import com.selvato.zhaijugou.merchant.even.UserEven;
import com.selvato.zhaijugou.merchant.mine.withdraw.WithdrawActivity;
import com.selvato.zhaijugou.merchant.util.ImageHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.user_iv)
    com.lannedor.imageloader.ImageView userIv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.store_tv)
    TextView storeTv;
    @BindView(R.id.account_tv)
    TextView accountTv;
    @BindView(R.id.today_vol_tv)
    TextView todayVolTv;
    @BindView(R.id.today_money_tv)
    TextView todayMoneyTv;
    @BindView(R.id.seven_vol_tv)
    TextView sevenVolTv;
    @BindView(R.id.seven_money_tv)
    TextView sevenMoneyTv;
    @BindView(R.id.mouth_vol_tv)
    TextView mouthVolTv;
    @BindView(R.id.mouth_money_tv)
    TextView mouthMoneyTv;
    @BindView(R.id.withdraw_tv)
    TextView withdrawTv;
    @BindView(R.id.point_iv)
    ImageView pointIv;
    @BindView(R.id.swipe_refresh_header)
    RefreshHeaderLayout swipeRefreshHeader;
    @BindView(R.id.layout_swipe)
    SwipeToLoadLayout layoutSwipe;
    @BindView(R.id.swipe_target)
    ScrollView swipeTarget;
    @BindView(R.id.top_tv)
    TextView topTv;
    private IndexBusiness indexBusiness;
    private EditInfoBussiness editInfoBussiness;
    /**
     * Fills the seven figure views from a successful reply, or toasts the server message on
     * failure. Either way it dismisses the loading dialog and stops the refresh spinner, so a
     * failed request still ends the pull gesture.
     */
    private IndexListener indexListener = new IndexListener() {
        @Override
        public void onGetIndex(IndexResult indexResult) {
            super.onGetIndex(indexResult);
            getLoadingDialog().dismiss();
            if (indexResult.isSuccess()) {
                todayVolTv.setText(indexResult.index.today_order);
                todayMoneyTv.setText(indexResult.index.today_amount);
                sevenVolTv.setText(indexResult.index.seven_day_order);
                sevenMoneyTv.setText(indexResult.index.seven_day_amount);
                mouthVolTv.setText(indexResult.index.month_order);
                mouthMoneyTv.setText(indexResult.index.month_amount);
                withdrawTv.setText(indexResult.index.can_withdrawal_amount);
            } else {
                showToast(indexResult.message);
            }

            layoutSwipe.setRefreshing(false);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    protected int getContentViewId() {
        return R.layout.fragment_home;
    }

    /**
     * Created in initNotify and reused by createNotification for every message, so each
     * notification overwrites the builder's previous settings.
     */
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;

    @Override
    protected void initView() {
        // Registering with the event bus and the business listeners comes before any request
        // below, so replies and UserEven events started here have a receiver.
        EventBus.getDefault().register(this);
        indexBusiness = loadBusiness(IndexBusiness.class);
        indexBusiness.registerListener(indexListener);
        layoutSwipe.setRefreshEnabled(true);
        layoutSwipe.setLoadMoreEnabled(false);
        // Pulling down shows the loading dialog and reloads only the index figures; the profile is
        // loaded only through initUser.
        layoutSwipe.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getLoadingDialog().show();
                indexBusiness.getIndex(this);
            }
        });
        editInfoBussiness = loadBusiness(EditInfoBussiness.class);
        editInfoBussiness.registerListener(editInfoListener);
        // getArguments() returns null when the fragment was created without a bundle, so one must
        // be supplied. Only the value "login" loads data right away; any other or missing value
        // waits for a refresh or a UserEven event.
        String from = getArguments().getString("main.extra:from");
        if (!TextUtils.isEmpty(from)) {
            switch (from) {
                case "login":
                    initUser(new UserEven());
                    break;
            }
        }

        // The listener added here is removed in onDestroyView. The unread dot is set once now to
        // match messages the chat client already holds.
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        updateUnreadLabel();
        initNotify();
    }

    /**
     * Shows the dot when the chat client holds one or more unread messages: a count of 3 shows it
     * and 0 hides it.
     */
    public void updateUnreadLabel() {
        int count = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        if (count > 0) {
            pointIv.setVisibility(View.VISIBLE);
        } else {
            pointIv.setVisibility(View.GONE);
        }
    }

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding after the base class inflates the layout fills the @BindView fields; the
        // unbinder is kept so onDestroyView can clear them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listeners here keeps late replies and chat callbacks from reaching views
        // that unbind clears.
        indexBusiness.unregisterListener(indexListener);
        editInfoBussiness.unregisterListener(editInfoListener);
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }

    /**
     * A fixed id, so each new message notification replaces the one shown before instead of
     * stacking.
     */
    int notifyId = 100;
    EMMessageListener msgListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // Only the first message of a batch goes into the notification.
            createNotification(messages.get(0));
            // The chat library calls this on its own thread; the dot is set on the main thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // pointIv is null once unbind has run, so a callback that lands after the view
                    // is destroyed skips the update.
                    if (pointIv != null) {
                        updateUnreadLabel();
                    }
                }
            });
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {

        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }
    };

    /**
     * Runs on the main thread for any posted UserEven and is also called directly from initView.
     * Both requests share one loading dialog, which either listener may dismiss first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initUser(UserEven userEven) {
        getLoadingDialog().show();
        editInfoBussiness.getUserInfo(this);
        indexBusiness.getIndex(this);
    }

    /**
     * Fills the avatar, nickname and the formatted mobile and real-name lines on success, and
     * toasts the message on failure. The dialog is dismissed in both cases.
     */
    EditInfoListener editInfoListener = new EditInfoListener() {
        @Override
        public void onGetUserInfoResult(LoginResult loginResult) {
            super.onGetUserInfoResult(loginResult);
            if (loginResult.isSuccess()) {
                ImageHelper.loadGoodsImage(getActivity(), loginResult.userInfo.avatar.url, userIv);
                nameTv.setText(loginResult.userInfo.nickname);
                storeTv.setText(getString(R.string.format_account, loginResult.userInfo.mobile));
                accountTv.setText(getString(R.string.format_realname, loginResult.userInfo.realname));
            } else {
                showToast(loginResult.message);
            }
            getLoadingDialog().dismiss();
        }
    };

    @OnClick({2131624183, 2131624297, 2131624299, 2131624301, 2131624303, 2131624305, 2131624308, 2131624310,
            2131624312})
    public void onViewClicked(View view) {
        // Screens opened by intent are started once after the switch. The order list cases open
        // their own screen and return, and an id matching no case leaves intent null, so nothing
        // starts.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.toolbar_subtitle_tv:
                intent = new Intent(getActivity(), ConversationListActivity.class);
                break;
            case R.id.today_vol_layout:
                OrderTypeActivity.openSelf(getActivity(), OrderTypeActivity.TYPE_TODAY);
                return;
            case R.id.seven_vol_layout:
                OrderTypeActivity.openSelf(getActivity(), OrderTypeActivity.TYPE_SEVEN);
                return;
            case R.id.mouth_vol_layout:
                OrderTypeActivity.openSelf(getActivity(), OrderTypeActivity.TYPE_MOUTH);
                return;
            case R.id.top_layout:
                intent = new Intent(getActivity(), TopActivity.class);

                break;
            case R.id.withdraw_layout:
                intent = new Intent(getActivity(), WithdrawActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void initNotify() {
        mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // createNotification relies on both fields being set here.
        mBuilder = new NotificationCompat.Builder(getActivity());

    }

    private void createNotification(EMMessage emMessage) {
        // The body is cast to a text body, and its text becomes both the content and the ticker.
        EMTextMessageBody txtBody = (EMTextMessageBody) emMessage.getBody();
        mBuilder.setAutoCancel(true)
                .setContentTitle("您有一条新消息")//设置通知栏标题
                .setContentText(txtBody.getMessage())
                .setWhen(System.currentTimeMillis())
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker(txtBody.getMessage());

        // Tapping the notification opens the chat screen for the sender, and SINGLE_TOP reuses
        // that screen when it is already on top. Request code 0 with FLAG_UPDATE_CURRENT keeps one
        // pending intent, whose "imid" extra is updated to the latest sender.
        Intent resultIntent = new Intent(getActivity(), CSChatActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        resultIntent.putExtra("imid", emMessage.getUserName());
        PendingIntent pendingIntent = PendingIntent.getActivity(
                getActivity(),
                0,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        mBuilder.setContentIntent(pendingIntent);
        mNotificationManager.notify(notifyId, mBuilder.build());
    }


}
