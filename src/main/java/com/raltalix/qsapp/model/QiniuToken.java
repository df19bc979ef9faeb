package com.raltalix.qsapp.model;

/**
 * Qiniu upload tokens: token for the file, tokenimg for its cover image.
 */
public class QiniuToken {
    public String token;
    public String tokenimg;
}
