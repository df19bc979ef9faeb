package com.raltalix.qsapp.fragment;

/**
 * The log-out dialog (layout dialog_quit): quit logs out, close dismisses. DialogVersionFrag holds
 * that behaviour and its binder, which ButterKnife finds through the superclass.
 */
public class DialogQuitFrag extends DialogVersionFrag {
}
