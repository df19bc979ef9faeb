/*
 * A full-screen chat video holder that adds a game result panel. On bind it sets the money-type
 * label, loads the cover, tags the item as not a snap video, and then decides whether to show a
 * score and red-packet amount. That record comes from the message's JSON extension when present.
 * Otherwise a playLog request fetches it, writes it back onto the message and saves it through
 * MsgManager, so later binds skip the network. Tapping the eat-back button checks the chat's game
 * status and, unless it is 2, stores status 2 in GameManager and hands off to the adapter's
 * toNeyGame.
 */
package com.raltalix.qsapp.adapter.holder;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.ChatDetailAdapter;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.model.game.GameManager;
import com.raltalix.qsapp.model.game.GameStatus;
import com.raltalix.qsapp.model.game.NyedRecord;
import com.raltalix.qsapp.network.HuluCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.network.response.HuluResponse;
import com.raltalix.qsapp.utils.ImageLoader;
import com.raltalix.qsapp.utils.L;
import com.raltalix.qsapp.utils.ToastUtils;
import com.google.gson.Gson;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Response;

public class CVVideoGameVH extends CVFullScreenBaseVH {
    @BindView(R.id.layout_game_record)
    View gameRecordLayout;
    @BindView(R.id.layout_game_score)
    View gameScroeView;
    @BindView(R.id.layout_game_redpacket)
    View gameredpacketView;
    @BindView(R.id.tv_game_score)
    TextView tvGameScore;
    @BindView(R.id.tv_game_redpacket)
    TextView tvGameRedpacket;
    @BindView(R.id.view_hint_msg_direction)
    TextView hintMsgDirection;
    @BindView(R.id.rl_eat_back)
    View btnWinGame;

    @BindView(R.id.tv_is_offical)
    TextView tvIsOffical;

    public CVVideoGameVH(View rootView, ChatDetailAdapter adapter) {
        super(rootView, adapter);
    }

    @Override
    public void bindData(UIMessage msg) {
        super.bindData(msg);
        // Reset on every bind, so a button left disabled by an earlier pending request on this
        // view does not stay off for the new message.
        btnWinGame.setEnabled(true);
        // Stays 0 when moneyType is null or not a number, since parseInt throws
        // NumberFormatException for both; the else label is then shown.
        int moneyType = 0;
        try {
            moneyType = Integer.parseInt(videoInfo.moneyType);
        } catch (NumberFormatException e) {
            L.e(e.toString());
        }
        if (moneyType == 1) {
            tvIsOffical.setText("元土豪红包");
        } else {
            tvIsOffical.setText("官方财富");
        }
        ImageLoader.loadImage(coverView.getContext(), thumbUrl, coverView);
        // CVVideoSnapVH sets this same tag to true; game and normal holders set false.
        itemView.setTag(R.id.view_tag_if_snap_video, false);
        handleVideoCompletion();
    }

    @OnClick(R.id.rl_eat_back)
    public void onClickWinRecord() {
        // Disabled until the status request answers, so repeated taps send no second request. A
        // network failure or a non-ok response turns it back on.
        btnWinGame.setEnabled(false);
        // Read through getMoneyType here, while bindData parses the raw field; the chosen type
        // string picks the status endpoint variant and the int is passed on to toNeyGame.
        int moneyType= videoInfo.getMoneyType();
        String type = "";
        if(moneyType == 2){//官方视频
            type = "offi";
        } else{ //普通视频
            type = "v2";
        }
        ServiceManager.gameService
                .getFstatus(type, String.valueOf(msg.chatId))
                .enqueue(new HuluCallback<HuluResponse<GameStatus>>() {
                    @Override
                    protected void onNotOk(Call<HuluResponse<GameStatus>> call, Response<HuluResponse<GameStatus>> response) {
                        btnWinGame.setEnabled(true);
                    }

                    @Override
                    public void onSafeFailure(Call<HuluResponse<GameStatus>> call, Throwable t) {
                        btnWinGame.setEnabled(true);
                    }

                    @Override
                    protected void onOk(Call<HuluResponse<GameStatus>> call, @NonNull Response<HuluResponse<GameStatus>> response) {
                        GameStatus status = response.body().data;
                        // Status 2 only shows a toast; any other value marks the chat as status 2
                        // before opening the game.
                        if (status.status == 2) {
                            ToastUtils.showToast("已经吃过了哦，稍后再来吧!");
                        } else {
                            GameManager.setGameEatStatus(String.valueOf(msg.chatId), 2);
                            mAdapter.toNeyGame(String.valueOf(msg.chatId), showUsername,moneyType);
                        }
                    }
                });
    }

    private void handleVideoCompletion() {
        // Outside the matching one-to-one chat, both the record panel and the button stay hidden.
        if (!isGameInCurrentChat()) {
            gameRecordLayout.setVisibility(View.INVISIBLE);
            btnWinGame.setVisibility(View.INVISIBLE);
        } else {
            if (TextUtils.isEmpty(msg.extension)) {
                // Hidden while the record loads; showGameRecord makes them visible once data
                // arrives.
                btnWinGame.setVisibility(View.INVISIBLE);
                gameRecordLayout.setVisibility(View.INVISIBLE);
                // Captured because the holder can be rebound to another message before the
                // response returns; the record is still saved onto the message that asked for it.
                final UIMessage requestMsg = msg;
                //下载游戏记录
                ServiceManager.gameService.playLog(videoInfo.videoId)
                        .enqueue(new HuluCallback<HuluResponse<NyedRecord>>() {
                            // Failures leave the panel and button hidden until the next bind
                            // retries the request.
                            @Override
                            protected void onNotOk(Call<HuluResponse<NyedRecord>> call, Response<HuluResponse<NyedRecord>> response) {
                            }

                            @Override
                            public void onSafeFailure(Call<HuluResponse<NyedRecord>> call, Throwable t) {

                            }

                            @Override
                            protected void onOk(Call<HuluResponse<NyedRecord>> call, @NonNull Response<HuluResponse<NyedRecord>> response) {
                                NyedRecord record = response.body().data;
                                requestMsg.extension = new Gson().toJson(record, NyedRecord.class);
                                MsgManager.getInstance().updateMsg(requestMsg);
                                // Draws only if this holder still shows the same message, so a
                                // late reply never paints over a different item.
                                if (msg == requestMsg) {
                                    showGameRecord(record);
                                }
                            }
                        });

            } else {
                // Cached path: the JSON stored by an earlier playLog response is parsed back with
                // no request.
                showGameRecord(new Gson().fromJson(msg.extension, NyedRecord.class));
            }
        }
    }

    private boolean isGameInCurrentChat() {
        boolean inSameGroup;
        // Group chats never show the game.
        if (isGroup) {
            inSameGroup = false;

        } else {
            // The chat id is compared with the part of videoId before the first underscore:
            // videoId "123_abc" in chat 123 matches. An id with no underscore compares against an
            // empty string.
            int index = videoInfo.videoId.indexOf("_");
            String targetUid = "";
            if (index > -1)
                targetUid = videoInfo.videoId.substring(0, index);
            inSameGroup = TextUtils.equals(String.valueOf(msg.chatId), targetUid);
        }
        return inSameGroup;
    }

    private void showGameRecord(NyedRecord record) {
        gameRecordLayout.setVisibility(View.VISIBLE);
        // The sender's side never shows the eat-back button; the receiver's side shows it only
        // when GameManager.canShowEatBack allows it for this chat.
        if (isSending) {
            btnWinGame.setVisibility(View.INVISIBLE);
            hintMsgDirection.setText("吃货大作战获得");
        }
        else {
            hintMsgDirection.setText("吃了你");
            if(GameManager.canShowEatBack(String.valueOf(msg.chatId))){
                btnWinGame.setVisibility(View.VISIBLE);
            }else{
                btnWinGame.setVisibility(View.INVISIBLE);
            }
        }
        tvGameScore.setText(String.valueOf(record.score));


        // rp_amount is divided by 100 and shown with two decimals: 250 becomes "2.50" and 5
        // becomes "0.05".
        double rp = record.rp_amount / 100d;
        DecimalFormat df = new DecimalFormat("#0.00");
        tvGameRedpacket.setText(df.format(rp));

        gameScroeView.setVisibility(View.VISIBLE);
        // A zero amount removes the red-packet view with GONE, so it takes no layout space; the
        // score view is always shown.
        if (rp != 0.0) {
            gameredpacketView.setVisibility(View.VISIBLE);
        } else {
            gameredpacketView.setVisibility(View.GONE);
        }
    }
}
