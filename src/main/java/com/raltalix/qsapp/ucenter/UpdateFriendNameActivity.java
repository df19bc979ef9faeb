/*
 * Edits the remark shown for a friend. The field starts with the current remark, or with the
 * username when no remark is set. After each edit a text watcher decides whether the clear icon
 * and the finish button show. Finish sends the trimmed text to the server as the remark and closes
 * the screen on success.
 */
package com.raltalix.qsapp.ucenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.datasource.FriendDataSource;
import com.raltalix.qsapp.datasource.base.DataSourceError;
import com.raltalix.qsapp.datasource.base.HuluDataSourceCallback;
import com.raltalix.qsapp.model.friends.Friend;
import com.raltalix.qsapp.utils.DialogUtil;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class UpdateFriendNameActivity extends BaseActivity {

    private EditText newname;
    private ImageButton finish;
    private ImageView search_c;
    private boolean isNum = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_friend_name);
        newname = (EditText) findViewById(R.id.newname);
        finish = (ImageButton) findViewById(R.id.finish);
        search_c = (ImageView) findViewById(R.id.search_c);
        // Requires the "friend" extra, since it is dereferenced here without a null check.
        final Friend friend = (Friend) getIntent().getSerializableExtra("friend");
        if (friend.getRemark() != null && !"".equals(friend.getRemark()))
            newname.setText("" + friend.getRemark());
        else
            newname.setText("" + friend.getUsername());
        newname.setSelection(newname.getText().toString().length());
        // The watcher is added after the prefill, so the prefilled text is not checked and the
        // buttons keep their layout visibility until the first edit.
        newname.addTextChangedListener(new RemarkTextWatcher());
        search_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newname.setText("");
            }
        });
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getDialog(UpdateFriendNameActivity.this, "修改中...");
                // Sends the trimmed text, so leading and trailing spaces are not part of the
                // remark sent, even though the watcher measured the untrimmed length.
                FriendDataSource.getInstance().setRemark(friend.getUid(), newname.getText().toString().trim(), new HuluDataSourceCallback() {
                    @Override
                    protected void onSafeSuccess(Object data) {
                        DialogUtil.cancel();
                        UpdateFriendNameActivity.this.showToast("修改成功");
                        UpdateFriendNameActivity.this.finish();
                    }

                    @Override
                    protected void onSafeFaile(DataSourceError dataSourceError) {
                        DialogUtil.cancel();
                        UpdateFriendNameActivity.this.showToast("网络错误");
                    }
                });
            }
        });
    }

    public void back(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard through the edit field's window token as the screen goes away.
        hideKeyboard();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(newname.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private class RemarkTextWatcher implements TextWatcher {

        /**
         * Latest text from onTextChanged, which runs before afterTextChanged, so afterTextChanged
         * reads the current contents through it.
         */
        private CharSequence temp;

        public RemarkTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Matches exactly one ASCII digit; it is applied only to the first trimmed character.
            Pattern pattern = Pattern.compile("[0-9]");
            // Empty text hides the clear icon and the finish button, and resets isNum.
            if (temp.length() == 0) {
                search_c.setVisibility(View.GONE);
                finish.setVisibility(View.GONE);
                isNum = false;
            } else {
                search_c.setVisibility(View.VISIBLE);
                // isNum is set when the first character of the trimmed text is a digit and
                // cleared otherwise.
                if (temp.toString().trim().length() == 1) {
                    if (pattern.matcher(temp.toString().trim()).matches()) {
                        isNum = true;
                        showToast("首字符不能为数字");
                    } else
                        isNum = false;
                } else {
                    // whitespace-only text has no first character to check
                    if (temp.toString().trim().length() > 0
                            && pattern.matcher(temp.toString().trim().substring(0, 1)).matches()) {
                        isNum = true;
                        showToast("首字符不能为数字");
                    } else
                        isNum = false;
                }
                int length = 0;
                try {
                    // length in GBK bytes
                    length = temp.toString().getBytes("GBK").length;
                } catch (UnsupportedEncodingException e) {
                    // An unsupported charset leaves length 0, which hides the finish button.
                    e.printStackTrace();
                    length = 0;
                }
                // Finish shows only for 4 to 16 GBK bytes with a non-digit first character. GBK
                // counts an ASCII character as 1 byte and a common Chinese character as 2, so "ab"
                // (2 bytes) hides it, a two-character Chinese name (4 bytes) shows it, and "1abc"
                // (4 bytes) hides it because isNum is set. Spaces count too: "  ab" is 4 bytes.
                if (length >= 4 && length <= 16 && !isNum)
                    finish.setVisibility(View.VISIBLE);
                else
                    finish.setVisibility(View.GONE);
            }
        }
    }
}
