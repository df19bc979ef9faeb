/*
 * Shows the red-packet dialog for video messages, built like the plain red-packet dialog: the
 * status argument decides which views show, and the sender label comes from the account or the
 * local friend and group-member tables. Unlike that dialog, details appear in a
 * DialogVideoRedInfoFrag shown from here. Opening a claimable packet plays the split animation and
 * builds a request map, while an open tap on any other status goes straight to the details dialog.
 */
package com.raltalix.qsapp.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator;
import com.raltalix.qsapp.BaseDialogFragment;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.MyGroupOne;
import com.raltalix.qsapp.utils.ImageLoader;

import java.util.HashMap;

public class DialogOpenVideoRedFrag extends BaseDialogFragment {

    /**
     * Created only by playOpenAnimation when the status is 1, and started only by
     * playCloseAnimation under that same status check.
     */
    private ObjectAnimator animatorTop, animatorBottom;

    @BindView(R.id.redpack_bg_top) View top;
    @BindView(R.id.redpack_bg_bottom) View bottom;
    @BindView(R.id.btn_open_red) View btnOpenRed;
    @BindView(R.id.hint_get_red) View hintGetRed;

    @BindView(R.id.avatar_view) ImageView avatarView;
    @BindView(R.id.name_view) TextView nameView;


    @BindView(R.id.hint_other_red_status) TextView hintOtherRedStatus;

    @BindView(R.id.red_see_others) View seeOthers;

    private boolean isGroup;
    private boolean isSendByMe;

    private String sender;
    private String gid;

    private Bundle args;
    private String redpacketid;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_open_red_video;
    }

    public static DialogOpenVideoRedFrag newInstance(@NonNull final Bundle args) {
        final DialogOpenVideoRedFrag frag = new DialogOpenVideoRedFrag();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        args = getArguments();
        redpacketid = args.getString("key_redpacket_id");
        sender = args.getString("key_redpacket_sender_uid");
        isGroup = args.getBoolean("key_im_is_group");
        if (isGroup) {
            gid = args.getString("key_redpacket_sender_gid");
        }
        final User user = Account.getUser();
        // The sender uid argument must be present, since equals is called on it.
        isSendByMe = sender.equals(user.uid);

        String statusText = "";
        final int status = args.getInt("key_redpacket_status");
        // Only status 1 leaves statusText empty and builds the animators; 0, 2 and 3 each pick a
        // string resource, and any other value leaves the hint blank.
        switch (status) {
            case 0:
                statusText = getString(R.string.hint_gift_is_over);
                break;
            case 1://可以领取
                playOpenAnimation();
                break;
            case 2:
                statusText = getString(R.string.hint_gift_is_out_date);
                break;
            case 3://只能查看红包
                statusText = getString(R.string.hint_gift_has_get);
                break;
        }

        // A claimable packet shows the open button and its hint; otherwise they are hidden and the
        // status text and see-others view are shown.
        if (status == 1) {
            btnOpenRed.setVisibility(View.VISIBLE);
            hintGetRed.setVisibility(View.VISIBLE);
            hintOtherRedStatus.setVisibility(View.INVISIBLE);
        } else {
            btnOpenRed.setVisibility(View.INVISIBLE);
            hintGetRed.setVisibility(View.INVISIBLE);
            hintOtherRedStatus.setText(statusText);
            hintOtherRedStatus.setVisibility(View.VISIBLE);
            seeOthers.setVisibility(View.VISIBLE);
        }

        bindSenderInfo(avatarView, nameView);
    }

    @OnClick({ R.id.btn_close, R.id.btn_open_red, R.id.red_see_others })
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.red_see_others:
                // Opens the video details dialog with the same arguments under the tag "redInfo",
                // then closes this one.
                DialogVideoRedInfoFrag.newInstance(args).show(this, getFragmentManager(), "redInfo");
                dismiss();
                break;
            case R.id.btn_open_red:
                final int status = args.getInt("key_redpacket_status");
                // Only status 1 plays the reveal; any other status behaves like see-others and
                // shows the details dialog.
                if (status == 1) {
                    playCloseAnimation();
                    buildRedPacketParams();
                }else{
                    DialogVideoRedInfoFrag.newInstance(args).show(this, getFragmentManager(), "redInfo");
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Puts the packet id from the arguments, or an empty string if the key is missing, into a
     * local map under "redpacketid".
     */
    private void buildRedPacketParams() {
        final HashMap<String, String> params = new HashMap<>();
        final String redPacketID = getArguments().getString("key_redpacket_id", "");
        params.put("redpacketid", redPacketID);
    }

    /**
     * Plays both halves together and hides the dialog's root view when they end, skipping that if
     * the view no longer exists.
     */
    private void playCloseAnimation() {
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorTop, animatorBottom);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                if (getView() != null) {
                    getView().setVisibility(View.INVISIBLE);
                }
            }
        });
        set.start();
    }

    /**
     * Builds but does not start the animators: top to y = -500, bottom to y = 1500, 200 ms each.
     */
    private void playOpenAnimation() {
        animatorTop = ViewPropertyObjectAnimator.animate(top).y(-500).setDuration(200).get();
        animatorBottom = ViewPropertyObjectAnimator.animate(bottom).y(1500).setDuration(200).get();
    }

    /**
     * The label uses the account for my own packet, otherwise the group-member or friend row, with
     * a non-empty remark taking priority over the username. A missing row leaves name and avatar
     * URL empty, so only the suffix is shown.
     */
    private void bindSenderInfo(final ImageView avatar, final TextView nameText) {
        String name = "";
        String avatarUrl = "";
        if (!isSendByMe) {
            if (isGroup) {
                final MyGroupOne gMemberByID = DbManager2.getInstance().getGMemberByID(sender, gid);
                if (gMemberByID != null) {
                    name = TextUtils.isEmpty(gMemberByID.getRemark()) ? gMemberByID.getUsername() : gMemberByID.getRemark();
                    avatarUrl = gMemberByID.getHeadurl();
                }
            } else {
                final Friend friendByID = DbManager2.getInstance().getFriendByID(sender);
                if (friendByID != null) {
                    name = TextUtils.isEmpty(friendByID.getRemark()) ? friendByID.getUsername() : friendByID.getRemark();
                    avatarUrl = friendByID.getHeadurl();
                }
            }
        } else {
            name = Account.getUser().username;
            avatarUrl = Account.getUser().headurl;
        }
        nameText.setText(name + "的红包");
        ImageLoader.loadAvatar(this, avatarUrl, avatar);
    }
}
