// Compile-time stand-in for the first commit's fragment.DialogOpenRedFrag (the red-packet work
// brings it in), so the chat screen builds before that file compiles: only the members the chat
// screen calls. Delete this file once
// src/main/java/com/raltalix/qsapp/fragment/DialogOpenRedFrag.java leaves pom.xml's excludes.
package com.raltalix.qsapp.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.raltalix.qsapp.BaseDialogFragment;

public class DialogOpenRedFrag extends BaseDialogFragment {

    @Override
    protected int getLayoutResId() {
        return android.R.layout.simple_list_item_1;
    }

    public static DialogOpenRedFrag newInstance(@NonNull final Bundle args) {
        DialogOpenRedFrag frag = new DialogOpenRedFrag();
        frag.setArguments(args);
        return frag;
    }
}
