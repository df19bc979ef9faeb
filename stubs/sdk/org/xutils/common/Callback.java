package org.xutils.common;

/**
 * Stand-in for xUtils 3's callback types: only the cancel signal a download reports.
 */
public interface Callback {

    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
