package org.xutils.ex;

/**
 * Stand-in for xUtils 3's DbException: a database call failed.
 */
public class DbException extends Exception {

    public DbException(String message, Throwable cause) {
        super(message, cause);
    }
}
