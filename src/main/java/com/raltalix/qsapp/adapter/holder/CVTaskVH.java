/*
 * Renders a task card in the chat detail list from a PIMCustomOffiTaskResult message body and
 * keeps it in step with the server. bindData shows any TaskInfo cached as JSON in the message's
 * extra field at once, then loadTaskDetail fetches the current TaskInfo, and both paths end in
 * bindTaskInfo, which sets the views from the task's status, red-packet flag and help flag and
 * feeds the indicator and record lists. Tapping the money button requests the red packet, plays a
 * loading animation and, after a fixed delay, shows the amount and reloads the details. The fields
 * taskResult and taskInfo are shared by the click handlers and network callbacks and hold the task
 * the holder was last bound to.
 */
package com.raltalix.qsapp.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.adapter.ChatDetailAdapter;
import com.raltalix.qsapp.adapter.TaskIndicatorAdapter;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.game.adapter.TaskRecordAdapter;
import com.raltalix.qsapp.model.task.TaskAttribute;
import com.raltalix.qsapp.model.task.TaskIndicator;
import com.raltalix.qsapp.model.task.TaskInfo;
import com.raltalix.qsapp.model.task.TaskRecord;
import com.raltalix.qsapp.model.task.TaskRedpacket;
import com.raltalix.qsapp.network.HuluCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.network.response.HuluResponse;
import com.raltalix.qsapp.utils.TimeUtils;
import com.raltalix.qsapp.utils.ToastUtils;
import com.raltalix.qsapp.view.AutoRollRecyleView;
import com.google.gson.Gson;
import com.sankuai.xm.proto.im.custom.PIMCustomOffiTaskResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.SafeCaller;

// 任务消息显示
public class CVTaskVH extends BaseChatDetailVH implements TaskIndicatorAdapter.TaskAdapterCallback {
    @BindView(R.id.tv_task_title)
    protected TextView taskTitle;

    @BindView(R.id.iv_task_status)
    protected ImageView taskStatus;

    @BindView(R.id.tv_task_hint)
    protected TextView taskHint;

    @BindView(R.id.btn_task_money)
    protected RelativeLayout btnTaskMoney;

    @BindView(R.id.task_list)
    protected RecyclerView taskIndicatorView;

    @BindView(R.id.task_record)
    protected AutoRollRecyleView taskRecordView;

    @BindView(R.id.tv_timer)
    TextView mTvTimer;

    @BindView(R.id.tv_money)
    TextView tvMoney;

    @BindView(R.id.money_loading)
    ImageView moneyLoading;

    @BindView(R.id.rl_lay)
    RelativeLayout rlLay;

    @BindView(R.id.tv_score_hint)
    TextView tvScoreHint;

    @BindView(R.id.tv_score)
    TextView tvScore;

    @BindView(R.id.fl_layout)
    FrameLayout flLayout;

    @BindView(R.id.tv_share)
    TextView tvShare;
    /**
     * Body of the bound message; its taskId is used by the click handlers and by the cancel check
     * in loadTaskDetail.
     */
    PIMCustomOffiTaskResult taskResult;

    @BindView(R.id.task_hint)
    TextView taskHintV;

    @BindView(R.id.task_hint1)
    TextView taskHintBelow;

    @BindView(R.id.tv_play_hint)
    ImageView tvPlayHint;

    /**
     * Latest TaskInfo shown, taken from the cached extra JSON or from the last successful detail
     * reply; the delayed runnable in onClick reads its statusDesc.
     */
    TaskInfo taskInfo;

    @BindView(R.id.root_view)
    RelativeLayout rootView;

    private Context context;

    private TaskIndicatorAdapter mIndicatorAdapter;

    private LinearLayoutManager mTaskRecordLayoutManager;

    private LinearLayoutManager mIndicatorLayoutManager;

    private AutoRollRecyleView.AutoRollAdapter mRecordAdapter;
    //设置两条信息 间隔的时间
    private int time = 3000;

    @BindView(R.id.iv_line)
    ImageView ivLine;
    @BindView(R.id.iv_line1)
    ImageView ivLine1;
    /**
     * Set by showRedpacket from a successful red-packet reply.
     */
    TaskRedpacket redpacket;

    /**
     * Set by onRedpacketFailed and cleared on each money-button tap; the delayed runnable in
     * onClick reads it to decide whether tvMoney becomes visible.
     */
    private boolean redpacketFailed;

    /**
     * Help popup and its close button; both are replaced with new instances on every tap of
     * tvPlayHint.
     */
    private PopupWindow window;

    /**
     * Frame animation taken from moneyLoading after its image is set to the loading frames.
     */
    private AnimationDrawable animationDrawable;

    private RelativeLayout mBtnClose;

    /**
     * Wires both lists once per holder: the indicator list gets a TaskIndicatorAdapter with this
     * holder as its listener, so entered parameters reach subMitParam, and the record list gets an
     * auto-rolling TaskRecordAdapter whose callback shows each record's desc as its text.
     */
    public CVTaskVH(View itemView, ChatDetailAdapter adapter, LayoutInflater layoutInflater, Context context) {
        super(itemView, adapter);
        this.context = context;
        mIndicatorLayoutManager = new LinearLayoutManager(itemView.getContext());
        taskIndicatorView.setLayoutManager(mIndicatorLayoutManager);
        mIndicatorAdapter = new TaskIndicatorAdapter(layoutInflater, context);
        taskIndicatorView.setAdapter(mIndicatorAdapter);
        mIndicatorAdapter.setmListener(this);
        mTaskRecordLayoutManager = new LinearLayoutManager(itemView.getContext());
        taskRecordView.setLayoutManager(mTaskRecordLayoutManager);
        mRecordAdapter = new TaskRecordAdapter(3, new TaskRecordAdapter.TaskRecordCallback() {
            @Override
            public String getDisplayText(TaskRecord taskRecord) {
                return taskRecord.desc;
            }
        });
        taskRecordView.setAdapter(mRecordAdapter);
    }

    @Override
    public void bindData(UIMessage info) {
        super.bindData(info);
        updateMsgStatus();
        Gson gson = new Gson();
        // The body is cast without a type check, so this holder expects only task-result messages.
        taskResult = (PIMCustomOffiTaskResult) msg.body;
        TaskAttribute attribute = gson.fromJson(taskResult.content, TaskAttribute.class);
        // A non-empty extra holds a TaskInfo as JSON; binding it first fills the card before any
        // network reply, and loadTaskDetail then replaces it with the server's version.
        if (!TextUtils.isEmpty(taskResult.extra)) {
            taskInfo = new Gson().fromJson(taskResult.extra, TaskInfo.class);
            bindTaskInfo(taskInfo);
        }
        loadTaskDetail(taskResult.taskId);
    }

    @Override
    public void updateFileStatus(int progress) {

    }

    @OnClick({R.id.tv_share, R.id.tv_play_hint, R.id.btn_task_money})
    public void onClick(View v) {
        // One handler serves the three views registered in the binding class; each case reads the
        // current msg or taskResult, so it acts on the task bound at tap time.
        switch (v.getId()) {
            case R.id.tv_share:
                String taskId = ((PIMCustomOffiTaskResult) msg.body).taskId;
                mAdapter.toTaskShare(taskId);
                break;
            case R.id.tv_play_hint:
                // The help layout is inflated without a parent and shown as a focusable
                // PopupWindow filling the screen, centred over rootView, with a translucent
                // background; its close button dismisses it.
                View popView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.dialog_task_help, null);
                mBtnClose = (RelativeLayout) popView.findViewById(R.id.btn_close);
                window = new PopupWindow(popView);
                window.setFocusable(true);
                window.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                window.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
                ColorDrawable dw = new ColorDrawable(0x50000000);
                window.setBackgroundDrawable(dw);
                window.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                mBtnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                    }
                });
                break;
            case R.id.btn_task_money:
                // Order matters here: the button hides so it cannot be tapped again, the failure
                // flag is cleared before the request so only this request's outcome counts, and
                // the loading frames play while the reply is pending.
                btnTaskMoney.setVisibility(View.GONE);
                redpacketFailed = false;
                loadRedpacket(taskResult.taskId);
                moneyLoading.setVisibility(View.VISIBLE);
                moneyLoading.setImageResource(R.drawable.frame_animation_task);
                animationDrawable = (AnimationDrawable) moneyLoading.getDrawable();
                animationDrawable.start();
                // After 1440 ms the loading image goes away and tvMoney is shown unless
                // onRedpacketFailed has already run, in which case tvMoney stays hidden and the
                // button is back. The details are then reloaded; taskHint gets the statusDesc of
                // the taskInfo held now, and the reload's reply rebinds the card when it arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        moneyLoading.setVisibility(View.GONE);
                        if (!redpacketFailed) {
                            tvMoney.setVisibility(View.VISIBLE);
                        }
                        loadTaskDetail(taskResult.taskId);
                        taskHint.setText(taskInfo.statusDesc);
                    }
                }, 1440);
                break;
        }
    }

    private void loadTaskDetail(final String taskId) {
        // This SafeCaller reports cancellation once the holder is bound to another task.
        ServiceManager.taskService.getTaskDetail(taskId).enqueue(new HuluCallback<HuluResponse<TaskInfo>>(new SafeCaller() {
            @Override
            public boolean isCancel() {
                return !TextUtils.equals(taskId, taskResult.taskId);
            }
        }) {
            @Override
            protected void onOk(Call<HuluResponse<TaskInfo>> call, @NonNull Response<HuluResponse<TaskInfo>> response) {
                taskInfo = response.body().data;
                bindTaskInfo(taskInfo);
            }

            @Override
            protected void onNotOk(Call<HuluResponse<TaskInfo>> call, Response<HuluResponse<TaskInfo>> response) {

            }

            @Override
            public void onSafeFailure(Call<HuluResponse<TaskInfo>> call, Throwable t) {

            }
        });
    }

    /**
     * Asks the server for the task's red packet; success goes to showRedpacket, and both the
     * not-ok reply and a transport failure go to onRedpacketFailed.
     */
    private void loadRedpacket(String taskId) {
        ServiceManager.taskService.hadSendRedpacket(taskId).enqueue(new HuluCallback<HuluResponse<TaskRedpacket>>() {
            @Override
            protected void onOk(Call<HuluResponse<TaskRedpacket>> call, @NonNull Response<HuluResponse<TaskRedpacket>> response) {
                // Only a successful reply shows the amount. Failures hide tvMoney and show the
                // open button again.
                TaskRedpacket redpacket = response.body().data;
                showRedpacket(redpacket);
            }

            @Override
            protected void onNotOk(Call<HuluResponse<TaskRedpacket>> call, Response<HuluResponse<TaskRedpacket>> response) {
                onRedpacketFailed();
            }

            @Override
            public void onSafeFailure(Call<HuluResponse<TaskRedpacket>> call, Throwable t) {
                onRedpacketFailed();
            }
        });
    }

    private void showRedpacket(TaskRedpacket redpacket) {
        // Only the text is set here, with 元 appended to the amount; whether tvMoney is visible is
        // decided by the delayed runnable in onClick.
        this.redpacket = redpacket;
        tvMoney.setText(this.redpacket.getMoney() + "元");
    }

    private void onRedpacketFailed() {
        // Puts the card back so the red packet can be requested again: loading hidden, amount
        // blank but still taking its space, open button shown.
        redpacketFailed = true;
        moneyLoading.setVisibility(View.GONE);
        tvMoney.setVisibility(View.INVISIBLE);
        btnTaskMoney.setVisibility(View.VISIBLE);
    }

    // 保存任务的状态信息
    private void saveTaskInfo(TaskInfo taskInfo) {
        // Serialises the TaskInfo into msg.extension and stores the updated message through
        // MsgManager.
        msg.extension = new Gson().toJson(taskInfo, TaskInfo.class);
        MsgManager.getInstance().updateMsg(msg);
    }

    // task info的展示
    private void bindTaskInfo(TaskInfo taskInfo) {
        // Two passes: the first block sets the red-packet views from isRedpacketTask, help and
        // hadSendMoney, then the status switch overrides them per state, so a status outside 1 to
        // 5 keeps only the first pass. Each flag is compared with 1, so any other value counts as
        // off.
        taskTitle.setText(taskInfo.taskName);
        mTvTimer.setText(taskInfo.subName);
        if (taskInfo.isRedpacketTask == 1) {
            if (taskInfo.help == 1) {
                tvPlayHint.setVisibility(View.VISIBLE);
                tvShare.setVisibility(View.GONE);
            } else {
                tvPlayHint.setVisibility(View.GONE);
            }
            taskHint.setVisibility(View.VISIBLE);
            taskHint.setText(taskInfo.statusDesc);
            // A claimed packet shows its amount and removes the button so it cannot be claimed
            // again.
            if (taskInfo.hadSendMoney == 1) {//已领取
                tvMoney.setVisibility(View.VISIBLE);
                tvMoney.setText(taskInfo.getMoney() + "元");
                btnTaskMoney.setEnabled(false);
                btnTaskMoney.setVisibility(View.GONE);
            } else {//待领取,剩余铜板显示
                tvMoney.setVisibility(View.INVISIBLE);
                btnTaskMoney.setVisibility(View.VISIBLE);
                // With money 0 the hint keeps its current visibility and reads 開; otherwise it is
                // made visible and shows ¥ followed by money divided by 100, at text size 24.
                if (taskInfo.money == 0) {//铜板为0时
                    taskHintV.setText("開");
                } else {
                    taskHintV.setVisibility(View.VISIBLE);
                    taskHintV.setText("¥" + taskInfo.money / 100);
                    taskHintV.setTextSize(24);
                }
            }

        } else {
            taskHint.setVisibility(View.INVISIBLE);
        }
        // Across the five statuses the button is made visible, but only status 3 on a red-packet
        // task enables it, so that is the one state in which a tap reaches loadRedpacket.
        switch (taskInfo.status) {
            //待审核 认证
            case 1:
                btnTaskMoney.setEnabled(false);//红包按钮，点击不可用
                btnTaskMoney.setVisibility(View.VISIBLE);//红包按钮，显示
                if (taskInfo.isRedpacketTask == 1) {
                    tvShare.setVisibility(View.GONE);
                    ivLine1.setVisibility(View.VISIBLE);
                    ivLine.setVisibility(View.VISIBLE);
                    taskHintV.setVisibility(View.VISIBLE);
                    if (taskInfo.help == 1) {
                        tvPlayHint.setVisibility(View.VISIBLE);
                        tvShare.setVisibility(View.GONE);
                    } else {
                        tvPlayHint.setVisibility(View.GONE);
                    }
                } else {
                    taskHint.setVisibility(View.INVISIBLE);
                    tvMoney.setVisibility(View.GONE);
                    taskStatus.setVisibility(View.INVISIBLE);//状态图标 不显示
                    btnTaskMoney.setBackgroundResource(R.drawable.ic_wait_auth);//待认证
                    tvShare.setVisibility(View.GONE);
                    tvPlayHint.setVisibility(View.GONE);
                }
                break;
            //认证中
            case 2:
                btnTaskMoney.setEnabled(false);//红包按钮，点击不可用
                btnTaskMoney.setVisibility(View.VISIBLE);//红包按钮，显示
                tvShare.setVisibility(View.GONE);
                if (taskInfo.isRedpacketTask == 1) {
                    tvMoney.setVisibility(View.GONE);
                    taskHintV.setVisibility(View.VISIBLE);
                    // Alpha 48 out of 255 dims the hint text; the color persists on the recycled
                    // view until status 3 sets it back to opaque white for a red-packet task.
                    taskHintV.setTextColor(Color.argb(48, 255, 255, 255));
                    if (taskInfo.help == 1) {
                        tvPlayHint.setVisibility(View.VISIBLE);
                    } else {
                        tvPlayHint.setVisibility(View.GONE);
                    }
                    if (taskInfo.money == 0) {
                    }
                    btnTaskMoney.setBackgroundResource(R.drawable.icon_task_befroe_open);
                    hideScore(taskInfo);
                } else {
                    tvMoney.setVisibility(View.GONE);
                    boolean authStatus = true;
                    // Any indicator not at status 2 selects the waiting icon; the verifying icon
                    // is used only when all are at 2. Example: statuses 2, 1, 2 give ic_wait_auth,
                    // while 2, 2 give ic_autheing, and an empty list also gives ic_autheing.
                    for (TaskIndicator indicator : taskInfo.item) {
                        if (indicator.status != 2) {
                            btnTaskMoney.setBackgroundResource(R.drawable.ic_wait_auth);//待认证
                            authStatus = false;
                        }
                    }
                    if (authStatus) {
                        btnTaskMoney.setBackgroundResource(R.drawable.ic_autheing);//认证中
                    }
                    taskStatus.setVisibility(View.GONE);
                    taskHintV.setVisibility(View.GONE);
                    taskHintBelow.setVisibility(View.GONE);
                    taskHint.setVisibility(View.INVISIBLE);
                    tvPlayHint.setVisibility(View.GONE);
                }
                break;
            //认证成功待开启宝箱
            case 3:
                btnTaskMoney.setVisibility(View.VISIBLE);
                if (taskInfo.isRedpacketTask == 1) {
                    if (taskInfo.help == 1) {
                        tvPlayHint.setVisibility(View.VISIBLE);
                        tvShare.setVisibility(View.GONE);
                    } else {
                        tvPlayHint.setVisibility(View.GONE);
                        tvShare.setVisibility(View.GONE);
                    }
                    // A claimed packet hides the button here, though the lines below still enable
                    // it and give it the openable background.
                    if (taskInfo.hadSendMoney == 1) {
                        btnTaskMoney.setVisibility(View.GONE);
                    }
                    btnTaskMoney.setEnabled(true);//可点击
                    btnTaskMoney.setBackgroundResource(R.drawable.icon_task_can_open);
                    taskHintV.setVisibility(View.VISIBLE);
                    taskHintV.setTextColor(Color.argb(255, 255, 255, 255));
                } else {
                    tvMoney.setVisibility(View.GONE);
                    btnTaskMoney.setEnabled(false);
                    taskStatus.setVisibility(View.INVISIBLE);
                    taskHintV.setVisibility(View.GONE);
                    tvPlayHint.setVisibility(View.GONE);
                    // successStyle picks the success artwork; 2, 3 and 4 also show the share
                    // button, and any other value leaves the button background unchanged.
                    switch (taskInfo.successStyle) {
                        case 1:
                            btnTaskMoney.setBackgroundResource(R.drawable.ic_auth_sucess);
                            break;
                        case 2:
                            tvShare.setVisibility(View.VISIBLE);
                            btnTaskMoney.setBackgroundResource(R.drawable.ic_auth_sucess);
                            break;
                        case 3://新鲜肉
                            tvShare.setVisibility(View.VISIBLE);
                            tvPlayHint.setVisibility(View.GONE);
                            btnTaskMoney.setBackgroundResource(R.drawable.ic_fresh_meat);
                            // Style 3 and style 4 both start a detail reload, whose reply runs
                            // bindTaskInfo again with the fresh TaskInfo.
                            loadTaskDetail(taskResult.taskId);
                            taskHint.setVisibility(View.VISIBLE);
                            taskHint.setText(taskInfo.statusDesc);
                            break;
                        case 4:
                            tvShare.setVisibility(View.VISIBLE);
                            tvPlayHint.setVisibility(View.GONE);
                            btnTaskMoney.setBackgroundResource(R.drawable.ic_meng_sister);//懵妹子
                            loadTaskDetail(taskResult.taskId);
                            taskHint.setVisibility(View.VISIBLE);
                            taskHint.setText(taskInfo.statusDesc);
                            break;
                    }
                }
                break;
            //认证失败 宝箱不可开 状态
            case 4:
                btnTaskMoney.setEnabled(false);
                btnTaskMoney.setVisibility(View.VISIBLE);
                tvShare.setVisibility(View.GONE);
                if (taskInfo.isRedpacketTask == 1) {
                    tvMoney.setVisibility(View.GONE);
                    taskHintV.setVisibility(View.VISIBLE);
                    taskHintV.setTextColor(Color.argb(48, 255, 255, 255));
                    btnTaskMoney.setBackgroundResource(R.drawable.icon_task_befroe_open);
                    hideScore(taskInfo);
                } else {
                    tvMoney.setVisibility(View.GONE);
                    btnTaskMoney.setBackgroundResource(R.drawable.ic_auth_failed);//认证失败
                    taskHintV.setVisibility(View.GONE);
                    taskStatus.setVisibility(View.INVISIBLE);
                    taskHint.setVisibility(View.INVISIBLE);
                    tvPlayHint.setVisibility(View.GONE);
                }
                break;
            //宝箱已过期状态
            case 5:
                btnTaskMoney.setEnabled(false);
                btnTaskMoney.setVisibility(View.VISIBLE);
                tvShare.setVisibility(View.GONE);
                tvMoney.setVisibility(View.GONE);
                if (taskInfo.isRedpacketTask == 1) {
                    if (taskInfo.help == 1) {
                        tvPlayHint.setVisibility(View.VISIBLE);
                    } else {
                        tvPlayHint.setVisibility(View.GONE);
                    }
                    taskHintV.setVisibility(View.VISIBLE);
                    taskHintV.setTextColor(Color.argb(48, 255, 255, 255));
                    btnTaskMoney.setBackgroundResource(R.drawable.icon_task_befroe_open);
                    hideScore(taskInfo);
                } else {
                    btnTaskMoney.setBackgroundResource(R.drawable.ic_auth_overdue);//宝箱已过期
                    taskHintV.setVisibility(View.GONE);
                    taskStatus.setVisibility(View.INVISIBLE);
                    taskHint.setVisibility(View.INVISIBLE);
                    tvPlayHint.setVisibility(View.GONE);
                }
                break;
        }
        // 绑定指标数据
        List<TaskIndicator> indicators = taskInfo.item;
        // Both lists are rebound on every call, whatever the status.
        mIndicatorAdapter.setData(indicators);
        // 绑定成绩记录
        List<TaskRecord> records = taskInfo.top;
        mRecordAdapter.setData(records);
        // The roll is started once; later binds feed new records to the running roll without
        // restarting its timer.
        if (!taskRecordView.isRuning()) {
            taskRecordView.start(time);
        }

    }

    /**
     * Switches the button to the failed-no-money artwork, hides the status icon and the lower
     * hint, and puts statusDesc in the hint at size 18.
     */
    private void showFailedNoMoney(TaskInfo taskInfo) {
        btnTaskMoney.setBackgroundResource(R.drawable.icon_task_failed_nomoney);
        taskStatus.setVisibility(View.GONE);
        taskHintV.setText(taskInfo.statusDesc);
        taskHintV.setTextSize(18);
        taskHintBelow.setVisibility(View.GONE);

    }

    // 显示积分
    private void showScore(TaskInfo info) {
        tvScoreHint.setVisibility(View.VISIBLE);
        tvScore.setVisibility(View.VISIBLE);
        tvScoreHint.setText(info.scoreTitle);
        tvScore.setText(info.score);
    }

    // 隐藏积分
    private void hideScore(TaskInfo info) {
        // INVISIBLE rather than GONE keeps the score views' space, so the layout around them does
        // not shift.
        tvScoreHint.setVisibility(View.INVISIBLE);
        tvScore.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns early for non-task bodies. Each tick recomputes the remaining time from the clock,
     * so late ticks do not add up, and the runnable re-posts itself every second until the end
     * passes, then hides the timer. Example: with 2.5 s left, the first tick shows about 1.5 s,
     * the second about 0.5 s, and the third hides the timer.
     */
    private void startCountdown(final long endTime) {
        if (!(msg.body instanceof PIMCustomOffiTaskResult)) {
            return;
        }
        // 结束时间早于当前时间则不显示时间
        if (endTime - System.currentTimeMillis() <= 0) {
            hideTimer();
        } else {
            mTvTimer.setVisibility(View.VISIBLE);
            mTvTimer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    long rt = endTime - System.currentTimeMillis();
                    if (rt <= 0) {// 时间结束
                        hideTimer();
                    } else {
                        mTvTimer.setText("倒计时:" + TimeUtils.getTimeForTask(rt));
                        mTvTimer.postDelayed(this, 1000);
                    }
                }
            }, 1000);
        }

    }

    private void hideTimer() {
        mTvTimer.setVisibility(View.GONE);
    }

    @Override
    public void subMitParam(TaskIndicator data, String trim) {
        // This is called by TaskIndicatorAdapter when a parameter is entered. The value goes to
        // the server for this task and indicator. A successful reply is ignored; a failure is
        // shown as a toast.
        ServiceManager.taskService.setTaskIndicatorParam(taskResult.taskId, data.indicatorId, trim)
                .enqueue(new HuluCallback<HuluResponse<TaskInfo>>() {
                    @Override
                    protected void onOk(Call<HuluResponse<TaskInfo>> call, @NonNull Response<HuluResponse<TaskInfo>> response) {

                    }

                    @Override
                    protected void onNotOk(Call<HuluResponse<TaskInfo>> call, Response<HuluResponse<TaskInfo>> response) {
                        ToastUtils.showToast(response.body().errmsg);
                    }

                    @Override
                    public void onSafeFailure(Call<HuluResponse<TaskInfo>> call, Throwable t) {
                        ToastUtils.showToast(context.getString(R.string.request_failed));
                    }
                });
    }
}
