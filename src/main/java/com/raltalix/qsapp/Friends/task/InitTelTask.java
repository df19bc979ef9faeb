/*
 * Reads phone contacts, caches them in PersonDB, orders them for display, and uploads the numbers
 * in hashed form. getPersons runs on a background thread. It loads from PersonDB, or else from the
 * contacts provider via getPhonePerson, passes the list through dealData and posts it to the given
 * Handler. upload hashes each number, sends the batch through AddFriendsTask.upload and stores the
 * returned items in TelFriendDB. getInfo is a separate fetch whose raw reply goes straight to the
 * callback.
 */
package com.raltalix.qsapp.Friends.task;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltalix.qsapp.Constants;
import com.raltalix.qsapp.Friends.PersonDB;
import com.raltalix.qsapp.Friends.TelFriendDB;
import com.raltalix.qsapp.Friends.model.Person;
import com.raltalix.qsapp.model.friends.TelFriend;
import com.raltalix.qsapp.utils.Pinyin4j;
import com.raltalix.qsapp.Friends.utils.SortListUtil;
import com.raltalix.qsapp.Url;
import com.raltalix.qsapp.Utils.MD5Utils;
import com.raltalix.qsapp.Utils.ServerUtils;
import com.raltalix.qsapp.Utils.SharedPreferencesUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitTelTask {
    private Context context;
    private static final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};

    //   电话号码所在列
    private static final int PHONES_NUMBER_INDEX = 1;

    public InitTelTask(Context context) {
        this.context = context;
    }

    public void getInfo(final UpCallBack callBack) {
        new ServerUtils().post(true, Url.GET_INFO + "?token=" + Constants.TOKEN, null, new ServerUtils.ServerCallback() {
            @Override
            public void success(String res) {
                // The raw reply reaches the caller before any parsing takes place.
                callBack.res(res);
                JSONObject obj = JSON.parseObject(res).getJSONObject("data");
                int error = JSON.parseObject(res).getInteger("errno");
                Log.e("aaa", "----" + res);
            }

            @Override
            public void error(String error) {
                callBack.error(error);
                Log.e("aaa", "==" + error);
            }
        });
    }

    /**
     * Sorts the list with SortListUtil. It then moves everyone whose name's first character gives
     * pinyin starting with an ASCII letter ahead of the rest, keeping the sorted order inside each
     * part. The passed list is cleared and refilled, so the returned object is the argument
     * itself. Each name must be non-empty, because charAt(0) is read.
     */
    public List<Person> dealData(List<Person> list) {
        SortListUtil sortListUtil = new SortListUtil();
        Collections.sort(list, sortListUtil);
        List<Person> tem = new ArrayList<>();
        List<Person> tem2 = new ArrayList<>();
        for (Person p : list) {
            String s = p.getName();
            String ps = Pinyin4j.getStringPinYin("" + s.charAt(0));
            int ascii = ps.charAt(0);
            if ((ascii >= 65 && ascii <= 90) || (ascii >= 97 && ascii <= 122)) {
                tem2.add(p);
            } else {
                tem.add(p);
            }
        }
        list.clear();
        list.addAll(tem2);
        list.addAll(tem);
        return list;
    }

    public void upload(List<Person> userInfos, final UpCallBack upCallBack) {
        final TelFriendDB db = new TelFriendDB();
        List<Map<String, String>> data = new ArrayList<>();
        for (Person p : userInfos) {
            Map<String, String> m = new HashMap<>();
            // Only the MD5 of the number is sent, paired with the contact name under r.
            m.put("p", MD5Utils.md5(p.getNumber()));
            m.put("r", p.getName());
            data.add(m);
        }
        new AddFriendsTask().upload(data, new AddFriendsTask.UpCallBack() {
            @Override
            public void res(String res) {
                int error = JSON.parseObject(res).getInteger("errno");
                // isuploadtel is set only on errno 0, but items are parsed and stored whenever the
                // reply has a data object.
                if (error == 0) {
                    SharedPreferencesUtil.setParam(context, "isuploadtel", true);
                }
                JSONArray obj = JSON.parseObject(res).getJSONObject("data").getJSONArray("items");

                if (obj != null) {
                    List<TelFriend> data = new ArrayList<>();
                    data.addAll(JSONObject.parseArray(obj.toString(), TelFriend.class));
                    for (TelFriend telFriend : data) {
                        db.insert(telFriend);
                    }
                }
                upCallBack.res(res);
            }

            @Override
            public void error(String res) {
                upCallBack.error(res);
            }
        });
    }

    public List<Person> getPhonePerson() {
        List<Person> mData = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                PHONES_PROJECTION, null, null, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    // Prefixing "" turns a null number into the text "null", which has four
                    // characters, so the length check below drops it.
                    String number = "" + cursor.getString(PHONES_NUMBER_INDEX);
                    number = number.replace("-", "").replace(" ", "");
                    // Once dashes and spaces are removed, numbers of 11 or more characters keep
                    // only their last 11, so leading characters such as a country code are cut.
                    // For example, a 14-character number keeps its final 11 characters, and a
                    // 10-character number is skipped.
                    if (number.length() > 10) {
                        number = number.substring(number.length() - 11);
                        Person person = new Person();
                        person.setName(name);
                        person.setNumber(number);
                        mData.add(person);
                    }


                } while (cursor.moveToNext());
            }
        } finally {
            // Closing the cursor in finally releases it even if reading a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return mData;
    }

    public void getPersons(final Handler handler) {
        final PersonDB personDB = new PersonDB();

        final List<Person> data = new ArrayList<>();
        new Thread() { // 开启一个线程,读取联系人

            @Override
            public void run() {

                // Only a null getAll triggers a fresh read of the contacts provider. The result of
                // that read is stored in PersonDB for later calls.
                if (personDB.getAll() == null) {
                    data.addAll(getPhonePerson());
                    for (Person person : data) {
                        personDB.insert(person);
                    }
                } else {
                    data.addAll(personDB.getAll());
                }
                Message ms = Message.obtain(); // 消息对象

                Bundle bundle = new Bundle();
                // The cast holds because dealData returns the ArrayList created above. The
                // receiver must read the list under the key "plsit".
                bundle.putSerializable("plsit", (Serializable) dealData(data));

                //在bundle中存储数据
                ms.setData(bundle);//将bundle数据添加的message中

                // The message is handled on the Handler's Looper thread, not on this background
                // thread.
                handler.sendMessage(ms); // 发送消息

            }
        }.

                start();

    }

    public interface UpCallBack {
        void res(String res);

        void error(String error);
    }
}
