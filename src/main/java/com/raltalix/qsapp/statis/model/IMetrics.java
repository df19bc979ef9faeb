/*
 * Serializable marker supertype for the state, user and video metrics holders.
 */
package com.raltalix.qsapp.statis.model;

import java.io.Serializable;

public interface IMetrics extends Serializable{
}
