/*
 * Wires SetSecretAnswerFrag to its layout. The constructor assigns the question texts, question
 * list, answer field, confirm button and root view to the fragment's fields by id. It gives the
 * three question views, the confirm button, the back view, the visibility toggle and the right
 * menu debouncing click listeners that all call target.onClick. unbind clears those fields and
 * removes each listener.
 */
package com.raltalix.qsapp.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.raltalix.qsapp.BaseFragment_ViewBinding;
import com.raltalix.qsapp.R;

public class SetSecretAnswerFrag_ViewBinding<T extends SetSecretAnswerFrag> extends BaseFragment_ViewBinding<T> {

    /**
     * Each clickable view is held here so unbind can remove its listener, including the three
     * question views and confirm button that are also stored in fragment fields.
     */
    private View viewQuestion1;
    private View viewQuestion2;
    private View viewQuestion3;
    private View viewConfirm;
    private View viewToolbarLeft;
    private View viewSwitchVisibility;
    private View viewToolbarRight;

    public SetSecretAnswerFrag_ViewBinding(final T target, Finder finder, Object source) {
        super(target, finder, source);
        target.questionDefault = finder.findRequiredViewAsType(source, R.id.secretQuestion, "field 'questionDefault'", TextView.class);
        View view;


        // A view that is both a field and a click target is looked up once with findRequiredView,
        // cast to TextView for the field, and given the listener on the same object.
        view = finder.findRequiredView(source,R.id.secretQuestion1,"field 'question1' and method 'onClick'");
        target.question1 = finder.castView(view,R.id.secretQuestion1,"field 'question1'",TextView.class);
        viewQuestion1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });



        view = finder.findRequiredView(source,R.id.secretQuestion2,"field 'question2' and method 'onClick'");
        target.question2 = finder.castView(view,R.id.secretQuestion2,"field 'question2'",TextView.class);
        viewQuestion2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });


        view = finder.findRequiredView(source,R.id.secretQuestion3,"field 'question3' and method 'onClick'");
        target.question3 = finder.castView(view,R.id.secretQuestion3,"field 'question3'",TextView.class);
        viewQuestion3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });


        // questionLayout and rootView stay plain Views because the fragment only changes the first
        // one's visibility and measures the second.
        target.questionLayout = finder.findRequiredView(source, R.id.secretQuestionLayout, "field 'questionLayout'");
        target.secretAnswer = finder.findRequiredViewAsType(source, R.id.secretAnswer, "field 'secretAnswer'", EditText.class);
        // btnConfirm is a plain View too; the fragment shows, hides and moves it but uses nothing
        // type-specific.
        view = finder.findRequiredView(source,R.id.btn_confirm,"field 'btnConfirm' and method 'onClick'");
        target.btnConfirm = view;
        viewConfirm = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // rootView is what onGlobalLayout measures to decide whether the keyboard is open.
        target.rootView = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");

        // The back and right-menu views are looked up in the same source as the form; the
        // fragment's onClick handles both ids.
        view = finder.findRequiredView(source, R.id.toolbar_left_view, "method 'onClick'");
        viewToolbarLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);

            }
        });


        view = finder.findRequiredView(source, R.id.btnSwitchSecretVisibility, "method 'onClick'");
        viewSwitchVisibility = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);

            }
        });


        view = finder.findRequiredView(source, R.id.toolbar_right_menu, "method 'onClick'");
        viewToolbarRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);

            }
        });
    }


    @Override
    public void unbind(){
        // Taken into a local before super.unbind() so the resets below reach the same fragment.
        SetSecretAnswerFrag target = (SetSecretAnswerFrag) this.target;
        super.unbind();
        // Nulling the fields lets the old views be released even if the fragment object is kept.
        target.questionDefault = null;
        target.question1 = null;
        target.question2 = null;
        target.question3 = null;
        target.questionLayout = null;
        target.secretAnswer = null;
        target.btnConfirm = null;
        target.rootView = null;

        // Clearing each listener drops the anonymous classes' references to the fragment.
        viewQuestion1.setOnClickListener(null);
        viewQuestion1 = null;

        viewQuestion2.setOnClickListener(null);
        viewQuestion2 = null;

        viewQuestion3.setOnClickListener(null);
        viewQuestion3 = null;

        viewConfirm.setOnClickListener(null);
        viewConfirm = null;

        viewToolbarLeft.setOnClickListener(null);
        viewToolbarLeft = null;

        viewSwitchVisibility.setOnClickListener(null);
        viewSwitchVisibility = null;

        viewToolbarRight.setOnClickListener(null);
        viewToolbarRight = null;
    }


}
