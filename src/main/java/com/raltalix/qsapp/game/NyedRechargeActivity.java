/*
 * A recharge screen started for a result. onPay turns the typed figure in yuan into fen and asks
 * the game service to recharge that amount, with a loading indicator shown meanwhile. On success
 * it returns RESULT_OK, the fen amount and pay type 0 to the caller of jumpTo, under REQUEST_CODE.
 * Errors close the indicator, show a toast and keep the screen open.
 */
package com.raltalix.qsapp.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.model.game.NyedData;
import com.raltalix.qsapp.network.HuluCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.network.response.HuluResponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Puts money (yuan, typed) into the game for friends to take as red packets. On success it
 * returns the amount in fen (key_recharge_money) and the pay type (key_pay_type, 0).
 */
public class NyedRechargeActivity extends BaseActivity {
    /**
     * The request code the caller matches in onActivityResult to pick out this screen's result.
     */
    public final static int REQUEST_CODE = 0x1005;

    EditText mEvMoney;
    TextView goPay;
    RelativeLayout rootView;
    TextView cancle;

    public static void jumpTo(Activity activity, int totalMoney) {
        Intent intent = new Intent(activity, NyedRechargeActivity.class);
        intent.putExtra("key_total_money", totalMoney);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nyed_recharge);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void onPay(View v) {
        final int money;
        try {
            // Converts yuan to fen, rounded to the nearest fen: "12.345" becomes 1234.5 as a float
            // and rounds to 1235, and "5" gives 500. Text that is not a number, including empty
            // text, throws and shows the hint.
            money = Math.round(Float.parseFloat(mEvMoney.getText().toString().trim()) * 100);
        } catch (NumberFormatException e) {
            showToast(R.string.game_money_hint);
            return;
        }
        // The indicator is closed in each of the three callbacks below.
        showLoading();
        ServiceManager.gameService.recharge(money).enqueue(new HuluCallback<HuluResponse<NyedData>>(this) {
            @Override
            protected void onOk(Call<HuluResponse<NyedData>> call, @NonNull Response<HuluResponse<NyedData>> response) {
                closeLoading();
                Intent data = new Intent();
                data.putExtra("key_recharge_money", money);
                data.putExtra("key_pay_type", 0);
                // The fen amount returned is the one that was sent, not a figure read from the
                // response.
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            protected void onNotOk(Call<HuluResponse<NyedData>> call, Response<HuluResponse<NyedData>> response) {
                closeLoading();
                showToast(response.body().errmsg);
            }

            @Override
            public void onSafeFailure(Call<HuluResponse<NyedData>> call, Throwable t) {
                closeLoading();
                showToast(R.string.request_failed);
            }
        });
    }
}
