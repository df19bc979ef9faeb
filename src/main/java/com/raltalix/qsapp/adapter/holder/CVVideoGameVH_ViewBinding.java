/*
 * Wires the CVVideoGameVH view fields to views found in the source after the base binding runs.
 * Clicks on rl_eat_back go through a DebouncingOnClickListener to onClickWinRecord. unbind later
 * clears those fields and detaches the listener.
 */
package com.raltalix.qsapp.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.R;

public class CVVideoGameVH_ViewBinding<T extends CVVideoGameVH> extends CVFullScreenBaseVH_ViewBinding<T> {
    /**
     * Kept apart from target.btnWinGame so unbind can still remove the click listener after that
     * field is nulled.
     */
    private View btnWinGameView;

    public CVVideoGameVH_ViewBinding(final T target, Finder finder, Object source) {
        super(target, finder, source);
        // findRequiredView throws when the layout lacks the id, naming the field in the message.
        target.gameRecordLayout = finder.findRequiredView(source, R.id.layout_game_record, "field 'gameRecordLayout'");
        target.gameScroeView = finder.findRequiredView(source, R.id.layout_game_score, "field 'gameScroeView'");
        target.gameredpacketView = finder.findRequiredView(source, R.id.layout_game_redpacket, "field 'gameredpacketView'");
        target.tvGameScore = finder.findRequiredViewAsType(source, R.id.tv_game_score, "field 'tvGameScore'", TextView.class);
        target.tvGameRedpacket = finder.findRequiredViewAsType(source, R.id.tv_game_redpacket, "field 'tvGameRedpacket'", TextView.class);
        target.hintMsgDirection = finder.findRequiredViewAsType(source, R.id.view_hint_msg_direction, "field 'hintMsgDirection'", TextView.class);
        View view;
        view = finder.findRequiredView(source, R.id.rl_eat_back, "field 'btnWinGame' and method 'onClickWinRecord'");
        target.btnWinGame = view;
        btnWinGameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickWinRecord();
            }
        });
        target.tvIsOffical = finder.findRequiredViewAsType(source, R.id.tv_is_offical, "field 'tvIsOffical'", TextView.class);

    }

    @Override
    public void unbind() {
        // Copied to a local before super.unbind runs, so the fields below are cleared on the same
        // holder whatever the base unbind does to this.target.
        CVVideoGameVH target = (CVVideoGameVH) this.target;
        super.unbind();

        target.gameRecordLayout = null;
        target.gameScroeView = null;
        target.gameredpacketView = null;
        target.tvGameScore = null;
        target.tvGameRedpacket = null;
        target.hintMsgDirection = null;
        target.btnWinGame = null;
        target.tvIsOffical = null;

        // Detaching the listener drops the anonymous class's reference to the holder.
        btnWinGameView.setOnClickListener(null);
        btnWinGameView = null;
    }
}
