/*
 * Renames a group: onCreate fills the edit box with the current name from the intent, and
 * confirmUpdateName sends the trimmed new name to the server. On success the new title is posted
 * on the EventBus, stored through DbManager2 and MsgManager, and returned to the caller under
 * "name" before the screen closes.
 */
package com.raltalix.qsapp.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.raltalix.qsapp.BaseActivity;
import com.raltalix.qsapp.R;
import com.raltalix.qsapp.api.task.GroupTask;
import com.raltalix.qsapp.chat.ui.service.MsgManager;
import com.raltalix.qsapp.db.DbManager2;
import com.raltalix.qsapp.events.TitleEvent;
import com.raltalix.qsapp.model.Data;
import com.raltalix.qsapp.network.AbstractSafeCallback;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class UpdateGroupNameActivity extends BaseActivity {
    private EditText newname;
    /**
     * Starts as the name from the intent and is overwritten with the trimmed input before the
     * request, so the callback uses the value that was sent.
     */
    private String  newGroupNameStr;

    private String gid;

    public void back(View view) {
        // Closes without setting a result, so the caller receives a cancelled result.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(newname.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        finish();
    }

    public void confirmUpdateName(View view) {

        // Blank or whitespace-only input is refused with a toast and no request is made.
        if ("".equals(newname.getText().toString().trim())) {
            showToast("名称不能为空");
        } else {
            newGroupNameStr = newname.getText().toString().trim();
            GroupTask.updateGroupName(gid, newGroupNameStr, new AbstractSafeCallback<Data<Data, Object>>() {
                @Override
                public void onSafeResponse(Call<Data<Data, Object>> call, Response<Data<Data, Object>> response) {
                    // Success depends on the body's isOk flag; any other body shows a toast and
                    // keeps the screen open for another try.
                    if (response.body().isOk()) {
                        //修改成功
                        TitleEvent event = new TitleEvent();
                        event.setTilte(newGroupNameStr);
                        EventBus.getDefault().post(event);
                        DbManager2.getInstance().updateGroupName(newGroupNameStr, gid);
                        // The conversation summary reads "you changed the group name to" followed
                        // by the new name.
                        String subContent = "你修改了群名为" + newGroupNameStr;
                        // gid must be a numeric string, since Long.valueOf parses it here.
                        MsgManager.getInstance().updateGroupName(Long.valueOf(gid), newGroupNameStr, subContent);
                        Intent intent = new Intent();
                        intent.putExtra("name", newGroupNameStr);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        showToast("修改失败");
                    }
                }

                // A network failure shows a toast, and the screen stays open.
                @Override
                public void onSafeFailure(Call<Data<Data, Object>> call, Throwable t) {
                    showToast("修改失败");
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_group_name);
        newname = ((EditText) findViewById(R.id.newname));
        newGroupNameStr = getIntent().getStringExtra("newname");
        gid = getIntent().getStringExtra("gid");
        newname.setText(newGroupNameStr);
        // Expects the intent to carry the current name; the cursor is placed after it so typing
        // appends.
        newname.setSelection(newGroupNameStr.length());

    }
}
