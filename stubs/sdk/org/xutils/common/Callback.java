package org.xutils.common;

/**
 * Stand-in for xUtils 3's Callback: the exception a cancelled task reports.
 */
public interface Callback {

    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
