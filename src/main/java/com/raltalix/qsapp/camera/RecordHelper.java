/*
 * Times one recording session and decides whether it ends as a stop or a cancel. onRecord notifies
 * the listener's startRecord, restarts a 10000 ms countdown that ticks every 100 ms, and marks the
 * session RUNNING. Each tick measures wall-clock time since the start, reports it to the tick
 * listener and ends the session with stopRecord once the cap is reached. onFinish ends a session
 * that is still running. onCancel stops the countdown and uses the elapsed time to choose between
 * cancelRecord and stopRecord.
 */
package com.raltalix.qsapp.camera;

import android.os.CountDownTimer;

import com.raltalix.qsapp.utils.L;

public class RecordHelper {
    
    private static final String TAG = "RecordTask_H";
    /**
     * Countdown length in milliseconds, and the elapsed time at which a running session is
     * stopped.
     */
    private static final long MAX_DURATION = 10000;
    /**
     * A cancel that arrives before this many milliseconds have passed is reported as cancelRecord,
     * not stopRecord.
     */
    private static final long MIN_DURATION = 1000;
    
    /**
     * reset sets this to IDLE, and only RUNNING lets the timer callbacks and onCancel end the
     * session.
     */
    private TaskStatus mStatus = TaskStatus.IDLE;
    /**
     * Wall-clock start time from reset, from which every duration is measured.
     */
    private long mBegin = 0;
    private long mDuration = 0;
    private RecordTaskListener mListener = null;
    private RecordTaskTickListener mTickListener = null;
    private RecordTimer mTask = null;
    /**
     * Lets startTask cancel a countdown that is still running before it restarts the timer.
     */
    private boolean isTaskRunning = false;
    
    private enum TaskStatus {
        RUNNING,
        IDLE,
        CANCEL,
        FINISH,
    }
    
    public RecordHelper(RecordTaskListener listener) {
        mListener = listener;
    }
    
    /**
     * While RUNNING, the value is recomputed from the clock. In any other state it returns the
     * duration last measured, so after a stop or cancel it stays frozen at that value.
     */
    public long getDuration() {
        if (mStatus == TaskStatus.RUNNING){
            updateDuration();
        }
        return mDuration;
    }
    
    public void setTickListener(RecordTaskTickListener listener){
        this.mTickListener = listener;
    }
    
    private void reset(){
        L.d(TAG, "init");
        mBegin = System.currentTimeMillis();
        mDuration = 0;
        mStatus = TaskStatus.IDLE;
    }
    
    
    /**
     * Resets the start time and status, then restarts the countdown. A countdown that is still
     * live is cancelled first, so two countdowns never run for one helper.
     */
    private void startTask(){
        L.d(TAG, "startTask");
        if (isTaskRunning) {
            stopTask();
            isTaskRunning = false;
        }
        reset();
        // One timer is created on first use and restarted by start() for every later session.
        if (mTask == null){
            mTask = new RecordTimer(MAX_DURATION,100);
        }
        mTask.start();
        isTaskRunning = true;
    }
    
    private void stopTask(){
        L.d(TAG, "stopTask");
        if (mTask != null){
            mTask.cancel();
            isTaskRunning = false;
        }
    }
    
    /**
     * Runs on each tick. A RUNNING session at or past 10000 ms gets stopRecord and becomes FINISH.
     * Later ticks and onFinish then only log, because the status is no longer RUNNING.
     */
    private void checkMaxDuration(){
        L.d(TAG, "checkMaxDuration");
        updateDuration();
        switch (mStatus) {
            case RUNNING:
                if (mDuration >= MAX_DURATION ){
                    if (mListener != null) mListener.stopRecord(mDuration);
                    mStatus = TaskStatus.FINISH;
                    L.d(TAG, "checkMaxDuration-->FINISH");
                }else {
                    L.d(TAG, "checkMaxDuration-->mDuration-->" + mDuration);
                }
                break;
            case FINISH:
            case IDLE:
            case CANCEL:
                L.d(TAG, "checkMaxDuration>>>ERROR>>status=" + mStatus.name());
                break;
            default:
                L.d(TAG, "checkMaxDuration>>>unknown status");
        }
    }
    
    /**
     * Runs when the countdown completes. It stops a session that the ticks did not already finish,
     * whatever the measured duration.
     */
    private void checkMaxStop(){
        L.d(TAG, "checkMaxStop");
        updateDuration();
        switch (mStatus) {
            case RUNNING:
                if (mListener != null) mListener.stopRecord(mDuration);
                mStatus = TaskStatus.FINISH;
                L.d(TAG, "checkMaxStop-->FINISH--mDuration->" + mDuration);
                break;
            case FINISH:
            case IDLE:
            case CANCEL:
                L.d(TAG, "checkMaxStop>>>ERROR>>status=" + mStatus.name());
                break;
            default:
                L.d(TAG, "checkMaxStop>>>unknown status");
        }
    }
    
    
    /**
     * Picks the outcome from the elapsed time. At 600 ms it calls cancelRecord and sets CANCEL. At
     * 4500 ms it calls stopRecord and sets FINISH. At 10000 ms or more it calls cancelRecord and
     * sets CANCEL.
     */
    private void checkDurationForCancel(){
        L.d(TAG, "checkDurationForCancel");
        // Cancels the countdown first, so no later tick or finish callback acts on this session.
        stopTask();
        updateDuration();
        if (mDuration < MIN_DURATION){
            if (mListener != null) mListener.cancelRecord(mDuration);
            mStatus = TaskStatus.CANCEL;
            L.d(TAG, "checkDurationForCancel-->CANCEL");
        }else if (mDuration < MAX_DURATION) {
            if (mListener != null) mListener.stopRecord(mDuration);
            mStatus = TaskStatus.FINISH;
            L.d(TAG, "checkDurationForCancel-->FINISH");
        }else {
            if (mListener != null) mListener.cancelRecord(mDuration);
            mStatus = TaskStatus.CANCEL;
        }
    }
    
    
    /**
     * Starts a new session from any state except RUNNING. A call while RUNNING only logs and
     * leaves the countdown as it is.
     */
    public void onRecord() {
        L.d(TAG, "onRecord---status-->" + mStatus.name());
        switch (mStatus) {
            case RUNNING:
                L.d(TAG, "onRecord--restart task");
                break;
            case FINISH:
            case IDLE:
            case CANCEL:
                if (mListener != null) mListener.startRecord();
                startTask();
                // Must follow startTask, because reset inside it sets the status back to IDLE.
                mStatus = TaskStatus.RUNNING;
                break;
        }
    }
    
    /**
     * Has an effect only while RUNNING. In every other state the call is logged and ignored.
     */
    public void onCancel() {
        L.d(TAG, "onCancel---status-->" + mStatus.name());
        switch (mStatus) {
            case RUNNING:
                checkDurationForCancel();
                break;
            case FINISH:
            case IDLE:
            case CANCEL:
                L.d(TAG, "onCancel--status-error>>" + mStatus.name());
                break;
        }
    }
    
    
    /**
     * Cancels the countdown but leaves the status unchanged.
     */
    public void release(){
        stopTask();
    }
    
    private void updateDuration(){
        mDuration = System.currentTimeMillis() - mBegin;
    }
    
    private void dispatchTick(){
        updateDuration();
        if (mTickListener !=null) mTickListener.onRecordTick(mDuration);
    }
    
    /**
     * Calls dispatchTick and then a check on every 100 ms tick and on completion, so tick
     * listeners see each measured duration before any stop.
     */
    private class RecordTimer extends CountDownTimer{
        
        public RecordTimer(long millisInFuture,long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        
        @Override
        public void onTick(long millisUntilFinished) {
            L.v(TAG, "onTick");
            dispatchTick();
            checkMaxDuration();
        }
        
        @Override
        public void onFinish() {
            L.v(TAG, "onFinish");
            dispatchTick();
            checkMaxStop();
        }
    }
    
    public interface RecordTaskListener{
        
        void startRecord();
        
        void stopRecord(long duration);
        
        void cancelRecord(long duration);
    }
    
    public interface RecordTaskTickListener{
        void onRecordTick(long duration);
    }
}
