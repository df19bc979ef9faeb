/*
 * Result states of a task; taskInit rejects any video already marked SUCCEED.
 */
package com.raltalix.qsapp.upload.task;

public enum  TaskStatus {
    IDLE, SUCCEED, FAILURE
}
