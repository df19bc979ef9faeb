/*
 * Lets the user enter a red-packet amount, an optional message and, for group packets, a packet
 * count, then requests a packet id from the server. The amount field's text watcher keeps amount
 * and sendRed in step with the input, and it toggles the send button and the amount preview. A
 * successful request writes the payment details back into the fragment's own arguments bundle. It
 * then either returns them as the activity result or opens DialogPayRedFrag, depending on redType.
 * onSendRedSuccess later reads the same bundle to post the chat message and close the activity.
 */
package com.raltalix.qsapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltalix.qsapp.BaseFragment;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.chat.ui.adapter.UIMessage;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.network.AbstractSafeCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.utils.CurrencyInputFilter;
import com.raltalix.qsapp.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class SendRedFrag extends BaseFragment {

    private static final String TAG = SendRedFrag.class.getSimpleName();

    @BindView(R.id.root_view)
    View rootView;

    @BindView(R.id.toolbar_layout)
    View toolbarView;

    @BindView(R.id.btn_edit_red_msg)
    EditText tvRedMsg;

    @BindView(R.id.edit_size_amount)
    EditText editRedSize;

    @BindView(R.id.edit_money_amount)
    EditText editTotalMoney;

    @BindView(R.id.sc_go_withdraw)
    View btnPutMoney;

    @BindView(R.id.showedRedMoney)
    TextView inputMoneyHint;

    @BindView(R.id.bottomRedLayout)
    View bottomLayout;

    @BindView(R.id.toBeHideLayout)
    View toBeHideLayout;

    @BindView(R.id.red_size_layout)
    View redSizeLayout;

    @BindView(R.id.translation_layout)
    ViewGroup translationLayout;

    @BindView(R.id.red_group_hint)
    TextView groupHint;

    @BindView(R.id.layout_redpacket)
    View layoutRed;

    @BindView(R.id.layout_loading)
    View layoutLoading;

    /**
     * True only while the typed amount passes isAmountValid; it drives the visibility of the send
     * button and of the amount preview.
     */
    private boolean sendRed;

    /**
     * From the key_red_type argument; 0 routes a created packet to the payment dialog, and any
     * other value returns it as the activity result.
     */
    private int redType = 0;

    /**
     * The amount in yuan, parsed from the money field; it becomes 0 when the field is empty or
     * does not parse.
     */
    private float amount = 0;

    /**
     * Stays 1 for a single packet; for group packets the click handler replaces it with the typed
     * count.
     */
    private int number = 1;

    /**
     * 1 marks a group packet, parsed from the string argument key_red_receive_type, which must
     * hold a decimal integer.
     */
    private int isGroup;

    private boolean isOpened;

    private Data redData;

    /**
     * The message sent with the request, later stored in the arguments as key_red_extra_msg.
     */
    private String words;

    public static SendRedFrag newInstance(@NonNull Bundle args) {
        SendRedFrag f = new SendRedFrag();
        f.setArguments(args);
        return f;
    }

    @Override
    public String getPage() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps amount, number and the flags across configuration changes,
        // and onInflated reapplies sendRed to the rebuilt views.
        setRetainInstance(true);
        // The window resizes when the soft keyboard opens, so the input fields stay visible above
        // it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {

        setTitle(R.string.title_send_red);
        isGroup = Integer.valueOf(getArguments().getString("key_red_receive_type","0"));
        if(isGroup == 1){//群红包
            redSizeLayout.setVisibility(View.VISIBLE);
            groupHint.setText(R.string.send_red_group_hint);
        }
        redType = getArguments().getInt("key_red_type");

        // On first inflation sendRed is false, so the send button starts gone; after a retained
        // rebuild it follows the last typed amount.
        btnPutMoney.setVisibility(sendRed ? View.VISIBLE:View.GONE);
        inputMoneyHint.setVisibility(sendRed ? View.VISIBLE : View.INVISIBLE);

        // Puts the first focus on the toolbar rather than on an input field.
        toolbarView.requestFocus();
        toolbarView.performClick();

        // Input passes through a CurrencyInputFilter built with a 5000.00 ceiling before the
        // watcher below sees it.
        editTotalMoney.setFilters(new InputFilter[]{new CurrencyInputFilter(5000.00f) {
        }});
        editTotalMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                sendRed = !TextUtils.isEmpty(temp);
                if (!TextUtils.isEmpty(temp)) {
                    try {
                        // Example: "12.5" gives 12.5, which is valid, so the preview shows "￥12.5"
                        // and the button becomes visible; "." fails to parse and gives 0.
                        amount = Float.valueOf(s.toString());
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }

                } else {
                    amount = 0;
                }

                // The value depends only on the range check; the assignment above it is
                // overwritten here.
                sendRed = isAmountValid();
                inputMoneyHint.setVisibility(sendRed ? View.VISIBLE : View.INVISIBLE);
                inputMoneyHint.setText("￥" + temp);
                btnPutMoney.setVisibility(sendRed ? View.VISIBLE: View.INVISIBLE);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_send_red;
    }

    @Override
    protected void onPrepareLoading() {

    }

    @Override
    protected void onStartLoading() {

    }

    @OnClick({R.id.toolbar_left_view, R.id.btnPutMoney, R.id.btn_edit_red_msg, R.id.toolbar_left_text})
    void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_left_text:
            case R.id.toolbar_left_view:
                SystemUtils.hideKeyboardFromActivity(getActivity());
                getActivity().onBackPressed();
                break;
            case R.id.btn_edit_red_msg:
            {
                // The message field takes focus only once a valid amount is present; otherwise a
                // warning is shown.
                if(!isAmountValid()){
                    showToast(R.string.warn_intput_valid_money);
                    return;
                }
                tvRedMsg.setFocusable(true);
                tvRedMsg.setFocusableInTouchMode(true);
                tvRedMsg.requestFocus();
            }
            break;
            case R.id.btnPutMoney:{
                if(isGroup == 1){
                    String strNum = editRedSize.getText().toString();
                    // For a group packet, an empty count or one below 1 is rejected before the
                    // amount checks.
                    if(TextUtils.isEmpty(strNum) || Integer.valueOf(strNum) < 1){
                        showToast(R.string.warn_invalid_red_size);
                        return;
                    }
                    number = Integer.valueOf(strNum);
                }
                // One packet may carry at most 1000, and each packet needs at least 0.01. Example:
                // 5 packets need at least 0.05, so an amount of 0.04 is rejected.
                if(number == 1 && amount > 1000){
                    showToast(R.string.red_packet_single_amount);
                    return;
                }else if(amount < number / 100.0f){
                    showToast(R.string.red_packet_average_limit);
                    return;
                }
                // The loading layout stays visible until the callback runs; isLoading reports this
                // in-flight state.
                layoutLoading.setVisibility(View.VISIBLE);
                Map<String, Object> params = new HashMap<>();
                Bundle data = getArguments();
                params.put("amount", amount*100);
                params.put("number",number);
                words = tvRedMsg.getText().toString();
                // An empty message falls back to the default red-packet message, which is what
                // gets sent and stored.
                if(words.isEmpty())
                    words = getString(R.string.default_red_extra_msg);
                params.put("words", words);
                params.put("type", data.getString("key_red_send_type", "0"));
                params.put("recipienttype", data.getString("key_red_receive_type", ""));
                params.put("recipientid", data.getString("key_red_receive_id", ""));
                // The amount goes out in fen, rounded to the nearest. Example: 2.34 becomes 234.
                Call<Data<Data, Object>> call = ServiceManager.redPacketService.getRebPacketId(Math.round(amount*100),number,words,data.getString("key_red_send_type", "0"),data.getString("key_red_receive_type", ""),data.getString("key_red_receive_id", ""));
                call.enqueue(new AbstractSafeCallback<Data<Data, Object>>() {

                    @Override
                    public void onSafeResponse(Call<Data<Data, Object>> call, Response<Data<Data, Object>> response) {
                        // The body's isOk flag decides between the success path and a toast of its
                        // errmsg; the loading layout is hidden on both paths.
                        if(response.body().isOk())
                            onRedPacketCreated(response.body());
                        else
                            showToast(response.body().errmsg);
                        layoutLoading.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onSafeFailure(Call<Data<Data, Object>> call, Throwable t) {
                        layoutLoading.setVisibility(View.INVISIBLE);
                        showToast(R.string.onError);
                    }
                });
            }
            break;
        }
    }

    private void onRedPacketCreated(Data data){
        // The inner data object carries the pay type, the Alipay sign, the packet id and the
        // wallet amount.
        redData = (Data) data.data;
        // These values go into the fragment's own arguments bundle, which is where
        // onSendRedSuccess reads the packet id and the message.
        Bundle bundle = getArguments();
        bundle.putInt("key_pay_type", redData.paytype);
        bundle.putString("key_ali_pay_sign", redData.alipaysign);
        bundle.putString("key_redpacket_id", redData.redpacketid);
        bundle.putString("key_red_extra_msg", words);
        bundle.putInt("key_wallet_amount", redData.walletamount);
        bundle.putInt("key_red_type", redType);
        bundle.putFloat("key_needed_money", amount);
        if(redType != 0) {
            Intent intent = new Intent();
            intent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            DialogPayRedFrag frag = DialogPayRedFrag.newInstance(bundle);
            // key_red_type is set to 0 only after the dialog has been created from the bundle.
            bundle.putInt("key_red_type", 0);
            frag.show(this, getChildFragmentManager(), "payForRed");
        }
    }

    public void onSendRedSuccess(){

        Bundle bundle = getArguments();
        String redPacketId = bundle.getString("key_redpacket_id");
        String extraMsg = bundle.getString("key_red_extra_msg");
        String receiverType = bundle.getString("key_red_receive_type","0");
        UIMessage msg = UIMessage.createRedUIMessage(
                extraMsg,
                String.valueOf(Math.round(amount * 100)),
                redPacketId,
                TextUtils.equals(receiverType, "1"));

        MsgManager.getInstance().sendMessage(msg);

        getActivity().finish();
    }

    public boolean isLoading() {
        return layoutLoading.getVisibility() == View.VISIBLE;
    }

    /**
     * Accepts 0.01 through 5000 inclusive; an amount of 0, from an empty or unparsable field,
     * always fails.
     */
    private boolean isAmountValid(){
        if(0.01f <= amount && amount <= 5000){
            return true;
        }else{
            return false;
        }
    }
}
