// Compile-time stand-in for the first commit's fragment.EditSingleLineFrag (owned by issue 17), so the home screens build
// before that file compiles: only the members the home screens call. Delete this file once
// src/main/java/com/raltalix/qsapp/fragment/EditSingleLineFrag.java leaves pom.xml's excludes.
package com.raltalix.qsapp.fragment;

public class EditSingleLineFrag {

    public interface onChangeNameListener {

        void changeName(String name);
    }
}
