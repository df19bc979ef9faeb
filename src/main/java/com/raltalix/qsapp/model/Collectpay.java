package com.raltalix.qsapp.model;

/**
 * One entry of the wallet's records.
 */
public class Collectpay {
}
