package com.raltalix.qsapp.fragment;

/**
 * The log-out dialog of the settings; DialogVersionFrag holds its layout and actions.
 */
public class DialogQuitFrag extends DialogVersionFrag {
}
