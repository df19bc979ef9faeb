/*
 * Shows the amount passed to jumpTo and, on a tap of the wallet button, asks the game service to
 * move it into the wallet. Success shows a toast and closes the screen. A rejection toasts the
 * server's errmsg, and a network failure toasts a generic message; both leave the screen open to
 * try again.
 */
package com.raltalix.qsapp.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.model.game.NyedData;
import com.raltalix.qsapp.network.HuluCallback;
import com.raltalix.qsapp.network.ServiceManager;
import com.raltalix.qsapp.network.response.HuluResponse;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Moves the red packets the game took (amount, fen) into the wallet.
 */
public class GoinWalletActivity extends BaseActivity {

    public static void jumpTo(Activity activity, int amount) {
        Intent intent = new Intent(activity, GoinWalletActivity.class);
        intent.putExtra("key_amount", amount);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goin_wallet);
        // The amount is in fen, a hundredth of a yuan, and a missing extra reads as 0. It is shown
        // in yuan with two decimals under Locale.US, so the decimal mark is a dot: 1234 shows as
        // 12.34元.
        final int amount = getIntent().getIntExtra("key_amount", 0);
        ((TextView) findViewById(R.id.tv_money)).setText(String.format(Locale.US, "%.2f元", amount / 100f));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_go_wallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount sent is the one read at creation, so each tap repeats the same
                // request. Nothing stops a second tap while one request is in flight.
                ServiceManager.gameService.goinWallet(amount).enqueue(new HuluCallback<HuluResponse<NyedData>>(GoinWalletActivity.this) {
                    @Override
                    protected void onOk(Call<HuluResponse<NyedData>> call, @NonNull Response<HuluResponse<NyedData>> response) {
                        showToast(R.string.game_goin_wallet_done);
                        finish();
                    }

                    @Override
                    protected void onNotOk(Call<HuluResponse<NyedData>> call, Response<HuluResponse<NyedData>> response) {
                        showToast(response.body().errmsg);
                    }

                    @Override
                    public void onSafeFailure(Call<HuluResponse<NyedData>> call, Throwable t) {
                        showToast(R.string.request_failed);
                    }
                });
            }
        });
    }
}
