package com.raltalix.qsapp.Login.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * A button that, once clicked, stays disabled and counts the seconds down (seconds followed by
 * the "after" text), then shows the "before" text again.
 */
public class TimeButton extends Button {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String textBefore = "";
    private String textAfter = "";
    private long length = 60 * 1000;
    private long left;
    private OnClickListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left -= 1000;
            if (left <= 0) {
                clearTimer();
                setEnabled(true);
                setText(textBefore);
            } else {
                setText(left / 1000 + textAfter);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                start();
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        setText(textBefore);
    }

    public TimeButton setTextBefore(String text) {
        textBefore = text;
        setText(text);
        return this;
    }

    public TimeButton setTextAfter(String text) {
        textAfter = text;
        return this;
    }

    public TimeButton setLenght(long millis) {
        length = millis;
        return this;
    }

    public void clearTimer() {
        handler.removeCallbacks(tick);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        listener = l;
    }

    private void start() {
        clearTimer();
        left = length;
        setEnabled(false);
        setText(left / 1000 + textAfter);
        handler.postDelayed(tick, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        clearTimer();
        super.onDetachedFromWindow();
    }
}
