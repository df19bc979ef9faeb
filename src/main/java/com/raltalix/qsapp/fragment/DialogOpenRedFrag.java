/*
 * Shows a red-packet dialog whose layout depends on the packet status in the arguments, labelled
 * with the sender's name and avatar. onViewCreated copies the arguments into fields, builds the
 * split-background animators only when the packet is claimable, and sets which views show. Tapping
 * open plays those animators and calls the open service; the reply either navigates to the details
 * screen with the same arguments or shows the server message, and the dialog closes in both cases.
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
import com.raltalix.qsapp.HuluNavigator;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.model.friends.MyGroupOne;
import com.raltalix.qsapp.network.AbstractSafeCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.utils.ImageLoader;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class DialogOpenRedFrag extends BaseDialogFragment {

    /**
     * Built by playOpenAnimation and started by playCloseAnimation; they stay null unless the
     * status is 1, which is why the open handler checks that status again.
     */
    private ObjectAnimator animatorTop, animatorBottom;

    @BindView(R.id.redpack_bg_top) View top;
    @BindView(R.id.redpack_bg_bottom) View bottom;
    @BindView(R.id.btn_open_red) View btnOpenRed;
    @BindView(R.id.hint_get_red) View hintGetRed;

    @BindView(R.id.avatar_view) ImageView avatarView;
    @BindView(R.id.name_view) TextView nameView;

    @BindView(R.id.redpack_text_ex) TextView mTvRedMsg;

    @BindView(R.id.hint_other_red_status) TextView hintOtherRedStatus;

    @BindView(R.id.red_see_others) View seeOthers;

    private boolean isGroup;
    private boolean isSendByMe;

    private String sender;
    private String gid;

    /**
     * Kept from onViewCreated so the click handlers and the network callback forward the same
     * Bundle to the details screen.
     */
    private Bundle args;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_open_red;
    }

    public static DialogOpenRedFrag newInstance(@NonNull final Bundle args) {
        final DialogOpenRedFrag frag = new DialogOpenRedFrag();
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected void setStyle() {
        super.setStyle();
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        args = getArguments();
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
        // Status 1 is the only claimable case and leaves statusText empty; 0, 2 and 3 each pick a
        // string resource, and any other value also leaves it empty, so the hint below would show
        // blank text.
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

        // A claimable packet shows the open button and its hint; every other status hides them and
        // shows the status text and the see-others view instead.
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
                // Shows the details with the same args, then closes this dialog.
                HuluNavigator.navToRedInfo(getActivity(), args, -1);
                dismiss();
                break;
            case R.id.btn_open_red:
                // Checked again so playCloseAnimation never runs with animators that were not
                // built.
                final int status = args.getInt("key_redpacket_status");
                if (status == 1) {
                    playCloseAnimation();
                    buildRedPacketParams();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the packet id from the arguments, or an empty string if the key is missing, to the
     * open service asynchronously.
     */
    private void buildRedPacketParams() {
        final HashMap<String, String> params = new HashMap<>();
        final String redPacketID = getArguments().getString("key_redpacket_id", "");
        params.put("redpacketid", redPacketID);
        // Once opened, the details show what I got.
        ServiceManager.redPacketService.openRedPacket(redPacketID).enqueue(new AbstractSafeCallback<Data<Data, Object>>() {
            @Override
            public void onSafeResponse(Call<Data<Data, Object>> call, Response<Data<Data, Object>> response) {
                // On success the details screen receives the original arguments; otherwise the
                // server's errmsg is shown. Either way the dialog closes with
                // dismissAllowingStateLoss, because the reply can arrive after the host has saved
                // its state.
                if (response.body().isOk()) {
                    HuluNavigator.navToRedInfo(getActivity(), args, -1);
                } else {
                    showToast(response.body().errmsg);
                }
                dismissAllowingStateLoss();
            }

            @Override
            public void onSafeFailure(Call<Data<Data, Object>> call, Throwable t) {
                showToast(R.string.onError);
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Runs both halves at once; when they finish, the whole dialog view is made invisible, with a
     * null check in case the view is already gone.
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
     * Only builds the animators: the top half moves to y = -500 and the bottom half to y = 1500,
     * each over 200 ms, and nothing moves until playCloseAnimation starts them.
     */
    private void playOpenAnimation() {
        animatorTop = ViewPropertyObjectAnimator.animate(top).y(-500).setDuration(200).get();
        animatorBottom = ViewPropertyObjectAnimator.animate(bottom).y(1500).setDuration(200).get();
    }

    /**
     * Own packets take name and avatar from the account; others come from the group-member row
     * found by sender and gid, or from the friend row. A non-empty remark wins over the username,
     * so an empty remark with username "u1" gives "u1" plus the suffix. If no row is found, both
     * values stay empty, leaving the bare suffix and an empty avatar URL.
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
