package com.raltalix.qsapp.settings;

import android.os.Bundle;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.fragment.SetWalletPwdFrag;
import com.raltalix.qsapp.fragment.WithDrawFrag;

/**
 * Host of the wallet route hulu://setWalletPwd: key_frag_type "withDraw" shows the withdrawal,
 * "setWalletPwd" setting (or, with key_type_is_reset, resetting) the wallet password.
 */
public class WalletPwdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras();
            if ("withDraw".equals(args.getString("key_frag_type"))) {
                showFragment(WithDrawFrag.newInstance(args), "withDraw");
            } else {
                showFragment(SetWalletPwdFrag.newInstance(args), "setWalletPwd");
            }
        }
    }
}
