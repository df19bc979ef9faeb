/*
 * Shows a chat row for a money-draw game. On each bind it shows or hides the start button by
 * message direction, asks the game service for the group's draw list, and feeds that list to a
 * rolling list next to the total. Tapping the button asks for the player's game status, then
 * either shows a toast or opens the game through the chat adapter. Both requests are asynchronous
 * and read msg when the reply arrives, so a recycled holder can receive replies that were meant
 * for an earlier message.
 */
package com.raltalix.qsapp.adapter.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.ChatDetailAdapter;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.game.adapter.DynamicAdapter;
import com.raltalix.qsapp.model.game.GameStatus;
import com.raltalix.qsapp.model.game.NyedData;
import com.raltalix.qsapp.model.game.NyedFriend;
import com.raltalix.qsapp.network.HuluCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.network.response.HuluResponse;
import com.raltalix.qsapp.utils.ToastUtils;
import com.raltalix.qsapp.view.AutoRollRecyleView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CVSpendsMoneyVH extends BaseChatDetailVH {


    @BindView(R.id.recycler_view)
    protected AutoRollRecyleView mRecyclerView;

    @BindView(R.id.btn_eat_friend_nyed)
    ImageView startEat;

    @BindView(R.id.tv_spend_money)
    TextView tvSpendMoney;

    /**
     * Created once per holder and refilled on every bind, so the rolling rows follow whichever
     * message is bound now.
     */
    private AutoRollRecyleView.AutoRollAdapter mRollAdapter;


    private LinearLayoutManager layoutManager;


    public CVSpendsMoneyVH(final View itemView, ChatDetailAdapter adapter) {
        super(itemView, adapter);

        layoutManager = new LinearLayoutManager(itemView.getContext());

        mRecyclerView.setLayoutManager(layoutManager);
        // Each row's text is the friend's display name, then fixed text, then the amount with a
        // currency suffix. For example, amount 2 ends the text with "2元".
        mRollAdapter = new DynamicAdapter(3, new DynamicAdapter.DynamicCallback() {
            @Override
            public String getDisplayText(NyedFriend friend) {
                String name = friend.getDisplayName();
                return name + "在Ta家领取到" + String.valueOf(friend.getRp_amount()+"元");
            }
        });
        mRecyclerView.setAdapter(mRollAdapter);


    }

    @Override
    public void updateFileStatus(int status) {

    }

    @Override
    public void bindData(UIMessage info) {
        super.bindData(info);


        // onClick disables the button, and only a non-ok reply enables it again after the
        // request. Each bind makes it clickable again, including on a recycled holder.
        startEat.setEnabled(true);
        // Direction 0 hides the button but keeps its space; direction 1 shows it. Any other value
        // keeps the visibility left by the previous bind on a recycled holder.
        if (info.direction == 0) {
            startEat.setVisibility(View.INVISIBLE);
        } else if (info.direction == 1) {

            startEat.setVisibility(View.VISIBLE);
        }
        updateMsgStatus();
        loadMoneyList();

    }


    @OnClick(R.id.btn_eat_friend_nyed)
    public void onClick(View view) {
        // Disabled so repeated taps do not send more status requests. A non-ok reply turns it
        // back on; after an ok reply or a failure it stays disabled until the next bind.
        startEat.setEnabled(false);
        // The chat id is sent as text. Its reply decides between a toast and joining the game.
        ServiceManager.gameService.getFstatus("v2",
                String.valueOf(msg.chatId))
                .enqueue(new HuluCallback<HuluResponse<GameStatus>>() {
                    @Override
                    protected void onOk(Call<HuluResponse<GameStatus>> call,
                                        @NonNull Response<HuluResponse<GameStatus>> response) {
                        // This assumes an ok reply always carries a body with data. A status of 2
                        // shows a toast and does not join; any other value starts the game.
                        GameStatus status = response.body().data;
                        if (status.status == 2) {
                            ToastUtils.showToast("已经吃过了哦，稍后再来吧!");
                        } else {
                            joinNyedGame();
                        }
                    }

                    @Override
                    protected void onNotOk(Call<HuluResponse<GameStatus>> call,
                                           Response<HuluResponse<GameStatus>> response) {
                        // This is the only path that makes the button clickable again before the
                        // next bind.
                        startEat.setEnabled(true);
                    }

                    @Override
                    public void onSafeFailure(Call<HuluResponse<GameStatus>> call, Throwable t) {

                    }
                });

    }

    private void resetState() {

    }


    private void loadMoneyList() {
        // The group id is captured when the request starts, so the reply can be checked against
        // the message bound at that later time.
        final String groupId = String.valueOf(msg.chatId);
        ServiceManager.gameService.drawMoneys("v2", groupId, 0)
                .enqueue(new HuluCallback<HuluResponse<NyedData<List<NyedFriend>>>>() {
                    @Override
                    protected void onOk(Call<HuluResponse<NyedData<List<NyedFriend>>>> call,
                                        @NonNull Response<HuluResponse<NyedData<List<NyedFriend>>>> response) {
                        // This drops a reply for a chat the holder no longer shows. For example, a
                        // request sent for chat 12 on a holder since rebound to chat 30 compares
                        // "12" with "30" and returns without touching the views.
                        if (!groupId.equals(String.valueOf(msg.chatId))) {
                            return;
                        }
                        NyedData<List<NyedFriend>> body = response.body().data;
                        tvSpendMoney.setText(String.valueOf(body.getTotalmoney()));
                        // The whole list is replaced, not appended to, so rows from an earlier
                        // bind do not remain.
                        mRollAdapter.setData(body.items);
                        // The roll is started only when it is idle, so repeated binds do not start
                        // it twice; later binds just swap its data.
                        if(!mRecyclerView.isRuning()){
                            mRecyclerView.start(3000);
                        }
                    }

                    @Override
                    protected void onNotOk(Call<HuluResponse<NyedData<List<NyedFriend>>>> call,
                                           Response<HuluResponse<NyedData<List<NyedFriend>>>> response) {

                    }

                    @Override
                    public void onSafeFailure(Call<HuluResponse<NyedData<List<NyedFriend>>>> call, Throwable t) {

                    }
                });
    }

    private void joinNyedGame(){
        // The launch goes through the chat adapter with the chat id as text and the base holder's
        // showUsername.
        mAdapter.toNeyGame(String.valueOf(msg.chatId), showUsername,1);
    }


}
