package com.raltalix.qsapp.model;

/**
 * A security question for the wallet password.
 */
public class Secret {
    public String question;
}
