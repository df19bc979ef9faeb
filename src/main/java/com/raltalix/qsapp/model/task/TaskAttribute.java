package com.raltalix.qsapp.model.task;

/**
 * The content JSON of an official task result message (PIMCustomOffiTaskResult.content). The
 * card reads nothing of it; the task itself comes from its extra and getTaskDetail.
 */
public class TaskAttribute {
}
