/*
 * Connects CVTaskVH's view fields and its onClick handler to a layout through a Butter Knife
 * Finder. The constructor runs the base binding first, then looks up each id in source, casts the
 * view to the field's type and stores it on the target. The three clickable views, btn_task_money,
 * tv_share and tv_play_hint, also get a debouncing listener that forwards to target.onClick.
 * unbind reverses this: it runs the base unbind, nulls every field and removes the three
 * listeners.
 */
package com.raltalix.qsapp.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;
import com.raltalix.qsapp.view.AutoRollRecyleView;

public class CVTaskVH_ViewBinding<T extends CVTaskVH> extends BaseChatDetailVH_ViewBinding<T> {
    /**
     * These three are kept only so that unbind can detach the click listeners from the same views.
     */
    private View btnTaskMoneyView;
    private View tvShareView;
    private View tvPlayHintView;

    public CVTaskVH_ViewBinding(final T target, Finder finder, Object source) {
        super(target, finder, source);

        // findRequiredViewAsType fails with the given description if the id is missing or the view
        // is not of the requested type.
        target.taskTitle = finder.findRequiredViewAsType(source, R.id.tv_task_title, "field 'taskTitle'", TextView.class);
        target.taskStatus = finder.findRequiredViewAsType(source, R.id.iv_task_status, "field 'taskStatus'", ImageView.class);
        target.taskHint = finder.findRequiredViewAsType(source, R.id.tv_task_hint, "field 'taskHint'", TextView.class);
        View view;
        // Clickable views are looked up untyped first, because the raw View is needed to attach
        // the listener, and then cast for the field.
        view = finder.findRequiredView(source, R.id.btn_task_money, "field 'btnTaskMoney' and method 'onClick'");
        target.btnTaskMoney = finder.castView(view, R.id.btn_task_money, "field 'btnTaskMoney'", RelativeLayout.class);
        btnTaskMoneyView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession before handing
        // the view to the holder's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.taskIndicatorView = finder.findRequiredViewAsType(source, R.id.task_list, "field 'taskIndicatorView'", RecyclerView.class);
        target.taskRecordView = finder.findRequiredViewAsType(source, R.id.task_record, "field 'taskRecordView'", AutoRollRecyleView.class);
        target.mTvTimer = finder.findRequiredViewAsType(source, R.id.tv_timer, "field 'mTvTimer'", TextView.class);
        target.tvMoney = finder.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.moneyLoading = finder.findRequiredViewAsType(source, R.id.money_loading, "field 'moneyLoading'", ImageView.class);
        target.rlLay = finder.findRequiredViewAsType(source, R.id.rl_lay, "field 'rlLay'", RelativeLayout.class);
        target.tvScoreHint = finder.findRequiredViewAsType(source, R.id.tv_score_hint, "field 'tvScoreHint'", TextView.class);
        target.tvScore = finder.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        target.flLayout = finder.findRequiredViewAsType(source, R.id.fl_layout, "field 'flLayout'", FrameLayout.class);
        view = finder.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onClick'");
        target.tvShare = finder.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
        tvShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.taskHintV = finder.findRequiredViewAsType(source, R.id.task_hint, "field 'taskHintV'", TextView.class);
        target.taskHintBelow = finder.findRequiredViewAsType(source, R.id.task_hint1, "field 'taskHintBelow'", TextView.class);
        view = finder.findRequiredView(source, R.id.tv_play_hint, "field 'tvPlayHint' and method 'onClick'");
        target.tvPlayHint = finder.castView(view, R.id.tv_play_hint, "field 'tvPlayHint'", ImageView.class);
        tvPlayHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rootView = finder.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
        target.ivLine = finder.findRequiredViewAsType(source, R.id.iv_line, "field 'ivLine'", ImageView.class);
        target.ivLine1 = finder.findRequiredViewAsType(source, R.id.iv_line1, "field 'ivLine1'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The stored target is cast back to CVTaskVH before the base unbind runs, so the fields
        // can still be cleared afterwards.
        CVTaskVH target = (CVTaskVH) this.target;

        super.unbind();

        target.taskTitle = null;
        target.taskStatus = null;
        target.taskHint = null;
        target.btnTaskMoney = null;
        target.taskIndicatorView = null;
        target.taskRecordView = null;
        target.mTvTimer = null;
        target.tvMoney = null;
        target.moneyLoading = null;
        target.rlLay = null;
        target.tvScoreHint = null;
        target.tvScore = null;
        target.flLayout = null;
        target.tvShare = null;
        target.taskHintV = null;
        target.taskHintBelow = null;
        target.tvPlayHint = null;
        target.rootView = null;
        target.ivLine = null;
        target.ivLine1 = null;

        // Removing the listeners drops their reference to the target holder, and nulling the
        // stored views ends this binding's hold on them.
        btnTaskMoneyView.setOnClickListener(null);
        btnTaskMoneyView = null;
        tvShareView.setOnClickListener(null);
        tvShareView = null;
        tvPlayHintView.setOnClickListener(null);
        tvPlayHintView = null;
    }
}
