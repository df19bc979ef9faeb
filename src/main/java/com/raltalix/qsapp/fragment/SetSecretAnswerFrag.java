/*
 * Runs a two-step form that picks two different security questions with answers and then sets the
 * payment password. A type 1 instance takes the first question and answer and, from the right
 * menu, opens a second instance with a copy of its arguments plus type 2, answer1 and answerId1.
 * The type 2 instance hides the question already used, takes the second answer and submits
 * everything. Question texts come from secretQuestionGet, and on success the cached user is marked
 * as having a pay password and the hosting activity finishes with RESULT_OK.
 */
package com.raltalix.qsapp.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.account.Account;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.model.Secret;
import com.raltalix.qsapp.model.User;
import com.raltalix.qsapp.network.AbstractSafeCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.utils.MD5Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SetSecretAnswerFrag extends BaseFragment implements
        TextWatcher, ViewTreeObserver.OnGlobalLayoutListener {


    private static final String TAG = SetSecretAnswerFrag.class.getSimpleName();
    /**
     * Argument key holding the step, 1 or 2; the right-menu handler writes the same key as a
     * literal string.
     */
    private static final String KEY_SECRET_TYPE = "key_secret_type";
    // salt appended before hashing the password and the answers
    static final String MD5_PASSWORD_KEY = "XgYsd_JVBs+!@#$%Nfd+_-1jjb!//^&*()";
    /**
     * Kept from getArguments() so step one can copy it into step two and step two can read pwd,
     * answer1 and answerId1 at submit time.
     */
    private Bundle args;

    @BindView(R.id.secretQuestion) TextView questionDefault;

    @BindView(R.id.secretQuestion1) TextView question1;
    @BindView(R.id.secretQuestion2) TextView question2;
    @BindView(R.id.secretQuestion3) TextView question3;
    @BindView(R.id.secretQuestionLayout) View questionLayout;
    @BindView(R.id.secretAnswer) EditText secretAnswer;
    @BindView(R.id.btn_confirm) View btnConfirm;

    @BindView(R.id.root_view) View rootView;
    /**
     * Empty until the question list arrives, which makes selectQuestion ignore taps made before
     * then.
     */
    private List<Secret> secretList = new ArrayList<>();
    /**
     * Question id sent to the server, set only to the selected position plus one, so positions 0
     * to 2 become ids 1 to 3.
     */
    private int currentAnsweredId = -1;
    private String answer;
    private int type = 1; // 1: first secret question, 2: second secret question
    /**
     * -1 until a question is picked; both submit paths refuse to continue while it is negative.
     */
    private int currentQuestionPostion =-1;
    /**
     * Reused on every layout pass by onGlobalLayout to receive the visible window frame.
     */
    private Rect visibleFrame = new Rect();


    public static SetSecretAnswerFrag newInstance(@NonNull Bundle args) {
        SetSecretAnswerFrag frag = new SetSecretAnswerFrag();
        frag.setArguments(args);
        return frag;
    }


    @Override
    public String getPage() {
        return null;
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        hideKeyBoard();
        args = getArguments();
        type = args.getInt(KEY_SECRET_TYPE, 1);
        setTitle(R.string.set_secret_1);
        secretAnswer.setEnabled(false);
        setRightMenuText(R.string.menu_next_step);
        menuRight.setVisibility(View.VISIBLE);
        // The next-step menu is shown but inert until afterTextChanged sees a non-empty answer.
        menuRight.setClickable(false);
        menuRight.setSelected(false);
        if (type == 2) {
            setTitle(R.string.set_secret_2);
            menuRight.setVisibility(View.INVISIBLE);
            // answerId1 is stored as a string, so it is parsed back; Integer.valueOf throws
            // NumberFormatException if it is absent or not numeric. Id 2, for example, hides
            // question2.
            int questionId = Integer.valueOf(args.getString("answerId1"));
            hideAnsweredQuestion(questionId);
        }

        // The reply is read at indices 0, 1 and 2, so it must hold at least three questions; on
        // failure only a toast appears and secretList stays empty.
        ServiceManager.redPacketService.secretQuestionGet()
                .enqueue(new AbstractSafeCallback<List<Secret>>() {
                    @Override
                    public void onSafeResponse(Call<List<Secret>> call, Response<List<Secret>> response) {
                        secretList = response.body();
                        question1.setText(secretList.get(0).question);
                        question2.setText(secretList.get(1).question);
                        question3.setText(secretList.get(2).question);
                    }

                    @Override
                    public void onSafeFailure(Call<List<Secret>> call, Throwable t) {
                        showToast(t.getMessage());
                    }
                });
        secretAnswer.addTextChangedListener(this);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_set_secret_question;
    }

    @Override
    protected void onPrepareLoading() {

    }

    @Override
    protected void onStartLoading() {

    }

    @OnClick({R.id.toolbar_left_view, R.id.btnSwitchSecretVisibility,
            R.id.secretQuestion1, R.id.secretQuestion2, R.id.secretQuestion3,
            R.id.toolbar_right_menu, R.id.btn_confirm})
    void onClick(View view) {
        switch (view.getId()) {
            // Step-two submit: requires a picked question and a non-empty answer, then turns
            // position into id, e.g. position 1 gives id 2.
            case R.id.btn_confirm: // type = 2
                if ( currentQuestionPostion < 0) {
                    showToast(R.string.hint_select_question);
                    return;
                }
                if (TextUtils.isEmpty(answer)) {
                    showToast(R.string.warn_answer_is_empty);
                    return;
                }
                currentAnsweredId = currentQuestionPostion +1;
                submitSecretAnswers();
                break;

            case R.id.toolbar_left_view:
                getActivity().onBackPressed();
                break;
            case R.id.toolbar_right_menu:
                if (currentQuestionPostion < 0)  {
                    showToast(R.string.hint_select_question);
                    return;
                }
                if (TextUtils.isEmpty(answer)) {
                    showToast(R.string.warn_answer_is_empty);
                    return;
                }
                currentAnsweredId = currentQuestionPostion +1;
                // Copying args carries pwd and anything else the caller supplied into the second
                // step, next to the step number, answer1 and answerId1.
                Bundle bundle = new Bundle(args);
                bundle.putInt("key_secret_type", 2);
                bundle.putString("answer1",answer);
                bundle.putString("answerId1",String.valueOf(currentAnsweredId));

                showFragment(SetSecretAnswerFrag.newInstance(bundle), "secretSecond");
                break;
            case R.id.btnSwitchSecretVisibility:
                boolean visible = questionLayout.getVisibility() != View.VISIBLE;
                questionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
                break;
            case R.id.secretQuestion1:
                selectQuestion(0);
                break;
            case R.id.secretQuestion2:
                selectQuestion(1);
                break;
            case R.id.secretQuestion3:
                selectQuestion(2);
                break;
        }
    }

    /**
     * Ignores taps while the list is empty or on the question already chosen, so re-tapping it
     * keeps the typed answer. Otherwise clearing the text runs afterTextChanged with an empty
     * answer, which disables the next menu or hides the confirm button until a new answer is
     * typed.
     */
    private void selectQuestion(int position) {
        if (secretList.isEmpty() || currentQuestionPostion == position) {
            return;
        }
        questionLayout.setVisibility(View.GONE);
        currentQuestionPostion = position;
        questionDefault.setText(secretList.get(position).question);
        secretAnswer.setEnabled(true);
        secretAnswer.setText("");
        secretAnswer.requestFocus();
    }

    /**
     * Maps the 1-based id from step one to its question view; any other id hides nothing.
     */
    private void hideAnsweredQuestion(int questionId) {
        switch (questionId) {
            case 1:
                question1.setVisibility(View.GONE);
                break;
            case 2:
                question2.setVisibility(View.GONE);
                break;
            case 3:
                question3.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Hashes the password and both answers as MD5 of the value followed by MD5_PASSWORD_KEY and
     * sends them with the two question ids, the first as the string from args and the second as
     * the int chosen here. Only an OK body marks issetpaypwd and finishes the activity; otherwise
     * the error message is shown and the screen stays.
     */
    private void submitSecretAnswers() {

        HashMap<String, Object> params = new HashMap<String, Object>();
        String pwd = MD5Utils.getMD5String(
                args.getString("pwd") + MD5_PASSWORD_KEY);
        String answer1 = MD5Utils.getMD5String(args.getString("answer1") + MD5_PASSWORD_KEY);
        String answer2 = MD5Utils.getMD5String(answer + MD5_PASSWORD_KEY);
        params.put("pwd", pwd);
        params.put("secretanswer1", answer1);
        params.put("secretanswer2", answer2);
        params.put("secrettype1", args.getString("answerId1"));
        params.put("secrettype2", currentAnsweredId);

        ServiceManager.redPacketService.setPayPwd(pwd,answer1,answer2,args.getString("answerId1"), currentAnsweredId)
                .enqueue(new AbstractSafeCallback<Data<Data, Object>>() {
                    @Override
                    public void onSafeResponse(Call<Data<Data, Object>> call, Response<Data<Data, Object>> response) {
                        if (response.body().isOk()) {
                            User user = Account.getUser();
                            user.issetpaypwd = 1;
                            Account.updateUser(user);
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();

                        } else {
                            showToast(response.body().errmsg);
                        }
                    }

                    @Override
                    public void onSafeFailure(Call<Data<Data, Object>> call, Throwable t) {
                        showToast(t.getMessage());
                    }
                });

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Keeps answer in step with the field; step one enables the right menu, and step two shows the
     * confirm button, only while the answer is non-empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        answer = s.toString();
        boolean hasAnswer = !TextUtils.isEmpty(answer);
        if (type == 1) {
            menuRight.setSelected(hasAnswer);
            menuRight.setClickable(hasAnswer);
        } else {
            btnConfirm.setVisibility(hasAnswer ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Only step two moves the confirm button. heightDiffer is the root height minus the visible
     * frame height, and the keyboard counts as shown once that exceeds a third of the root: a
     * 1800px root with a 1000px visible frame gives 800 > 600, so the button shifts up by 800px.
     */
    @Override
    public void onGlobalLayout() {


        if (type != 1) {
            boolean isShowKeyBoard;

            rootView.getWindowVisibleDisplayFrame(visibleFrame);
            int heightDiffer = rootView.getHeight() - (visibleFrame.bottom - visibleFrame.top);
            isShowKeyBoard = heightDiffer > rootView.getHeight()  / 3;
            if (isShowKeyBoard) {
                // show save button above keyboard
                btnConfirm.setTranslationY(-heightDiffer);
            }
        }
    }
}
