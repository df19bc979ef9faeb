/*
 * Lets the signed-in user change their name. onInflated fills the field with the current name,
 * blocks emoji input and shows or hides the check and clear buttons as the text changes. The check
 * button calls submitUserName, which validates the name locally and sends it through userService.
 * On success it updates Account, notifies onChangeNameListener or posts an EventBus event, sets
 * RESULT_OK and goes back. When the screen is hosted in MainActivity, onResume sizes the line view
 * to the status bar height.
 */
package com.raltalix.qsapp.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.events.CommonEvent;
import com.raltalix.qsapp.main.MainActivity;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.network.AbstractSafeCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.utils.DialogUtil;
import com.raltalix.qsapp.utils.StringUtils;
import com.raltalix.qsapp.view.InputEmojiFilter;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class EditSingleLineFrag extends BaseFragment {

    @BindView(R.id.edit_view)
    EditText etUsername;
    @BindView(R.id.btn_cancel_modefiy)
    ImageView btnCancel;
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.line)
    View line;

    /**
     * Holds the trimmed name being submitted, and the response callback reads it after the request
     * returns.
     */
    private String username;
    @OnClick({R.id.toolbar_left_view, R.id.toolbar_right_view, R.id.btn_cancel_modefiy})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left_view:
                // isAdded prevents calling onBackPressed after the fragment has left its activity.
                if (isAdded())
                    getActivity().onBackPressed();
                break;
            case R.id.toolbar_right_view:
                submitUserName();
                break;
            case R.id.btn_cancel_modefiy:
                // Clearing the text fires the TextWatcher, which recomputes the visibility of both
                // buttons.
                etUsername.setText("");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The line is stretched into a status-bar spacer only when MainActivity hosts this screen.
        if(getActivity() instanceof MainActivity){
            Rect frame = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

            // The top of the visible frame is the height taken by the status bar. For example, a
            // frame starting at y=72 gives a 72px line.
            int statusBarHeight = frame.top;


            ViewGroup.LayoutParams params =line.getLayoutParams();
            params.height = statusBarHeight;
            line.setLayoutParams(params);

        }

    }


    private void submitUserName() {
        // The text is trimmed, so leading and trailing spaces are never sent.
        username = etUsername.getText().toString().trim();
        // An empty or all-space entry is ignored without any message.
        if (!TextUtils.isEmpty(username)) {
            String firstChar = "";
            try{
                firstChar = username.substring(0,1);
            }catch(Exception e){
                e.printStackTrace();
            }
            // Rejects names that start with a digit. For "7abc", firstChar is "7", which
            // "0123456789" contains, so the first-digit toast is shown.
            if (!"0123456789".contains(firstChar)) {
                // The StringUtils pattern check runs only after the digit check, so a name that
                // starts with a digit gets the digit message instead.
                if (!StringUtils.isMatchUsename(username)) {
                    showToast(getString(R.string.warn_about_user_name));
                    return;
                }
                ServiceManager.userService.setUserName(username).enqueue(new AbstractSafeCallback<Data<User, Object>>(this) {
                    @Override
                    public void onSafeResponse(Call<Data<User, Object>> call, Response<Data<User, Object>> response) {
                        // isOk is read from the server's reply, so a reply that arrives but
                        // reports failure still shows the failure toast.
                        if (response.body().isOk()) {
                            etUsername.setText("");
                            // Account is updated with the server's user before listeners are told,
                            // so Account.getUser already holds the new name.
                            Account.updateUser(response.body().data);
                            // A registered listener takes priority, and the
                            // "event_update_userName" event is posted only when no listener is
                            // set.
                            if (onChangeNameListener != null) {
                                onChangeNameListener.changeName(username);
                            } else {
                                EventBus.getDefault().post(new CommonEvent<>("event_update_userName", username));
                            }
                            // The result is set before going back, so it is already in place if
                            // the back press finishes the activity.
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().onBackPressed();
                        } else {
                            showToast(R.string.set_username_failed);
                        }
                        // DialogUtil.cancel runs on success and failure alike, and onSafeFailure
                        // does the same.
                        DialogUtil.cancel();
                    }

                    @Override
                    public void onSafeFailure(Call<Data<User, Object>> call, Throwable t) {
                        // A network failure also clears the field, in addition to showing the
                        // toast.
                        etUsername.setText("");
                        showToast(R.string.set_username_failed);
                        DialogUtil.cancel();
                    }
                });
            } else {
                showToast(getString(R.string.user_name_first_num));
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_single_edit;
    }

    @Override
    protected void onPrepareLoading() {

    }

    @Override
    protected void onStartLoading() {

    }

    @Override
    public String getPage() {
        return null;
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        setTitle(R.string.ed_username);
        // The check button starts hidden. The TextWatcher shows it once the text differs from the
        // stored name and passes the size check.
        btnRight.setVisibility(View.INVISIBLE);
        setRightMenuIcon(R.drawable.ic_check);
        btnCancel.setVisibility(View.INVISIBLE);
        username = Account.getUser().username;
        etUsername.setText(username);
        // setFilters replaces any existing filters on the field, which leaves only the emoji
        // filter.
        etUsername.setFilters(new InputFilter[]{new InputEmojiFilter()});

        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // isEmptyUserName is true when the text equals the stored name, so typing the
                // original name back hides both buttons.
                boolean isEmptyUserName = TextUtils.equals(charSequence.toString(), Account.getUser().username);
                boolean isMatchUserSize = StringUtils.isMatchUserSize(charSequence.toString());
                // Both buttons follow one rule: they are visible only when the size check passes
                // and the text differs from the stored name.
                btnRight.setVisibility((isMatchUserSize && !isEmptyUserName) ? View.VISIBLE : View.INVISIBLE);
                btnCancel.setVisibility((isMatchUserSize && !isEmptyUserName) ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * When no listener is set, submitUserName posts the EventBus event instead.
     */
    public void setOnChangeNameListener(onChangeNameListener onChangeNameListener) {
        this.onChangeNameListener = onChangeNameListener;
    }

    public onChangeNameListener onChangeNameListener;

    public interface onChangeNameListener {

        void changeName(String name);
    }

    /**
     * Scales the right button in horizontally from its left edge over 200 ms. Its height stays at
     * full scale throughout.
     */
    private void animateRightButton() {
        AnimationSet animationSet = new AnimationSet(false);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0F, 1, 1.0F, 1.0F, ScaleAnimation.RELATIVE_TO_SELF, 0.0F, ScaleAnimation.RELATIVE_TO_SELF, 1.0F);
        animationSet.setDuration(200L);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setStartOffset(0L);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.startAnimation(animationSet);
    }
}
