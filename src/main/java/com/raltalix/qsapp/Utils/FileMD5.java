package com.raltalix.qsapp.Utils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The MD5 of a file's content, the key its upload is stored under.
 */
public class FileMD5 {

    public static String getFileMD5(File file) {
        try {
            return MD5Utils.md5(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
