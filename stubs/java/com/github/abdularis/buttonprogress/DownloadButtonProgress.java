/*
 * Stand-in for the DownloadButtonProgress library, which no package registry here serves: a plain
 * View with idle, indeterminate, determinate and finished states, a solid colour for each, the
 * progress drawn as a bar while determinate, and clicks handed to the listeners by state.
 */
package com.github.abdularis.buttonprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DownloadButtonProgress extends View {

    public static final int STATE_IDLE = 1;
    public static final int STATE_INDETERMINATE = 2;
    public static final int STATE_DETERMINATE = 3;
    public static final int STATE_FINISHED = 4;

    private static final int[] COLORS = {0, Color.GRAY, Color.LTGRAY, Color.rgb(0x2E, 0x86, 0xDE), Color.rgb(0x27, 0xAE, 0x60)};

    private final List<OnClickListener> listeners = new ArrayList<>();
    private final Paint progressPaint = new Paint();
    private int state;
    private int currentProgress;

    public DownloadButtonProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint.setColor(Color.WHITE);
        setIdle();
        super.setOnClickListener(view -> {
            for (OnClickListener listener : new ArrayList<>(listeners)) {
                if (state == STATE_IDLE) {
                    listener.onIdleButtonClick(view);
                } else if (state == STATE_FINISHED) {
                    listener.onFinishButtonClick(view);
                } else {
                    listener.onCancelButtonClick(view);
                }
            }
        });
    }

    public void addOnClickListener(OnClickListener listener) {
        listeners.add(listener);
    }

    public int getCurrState() {
        return state;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int progress) {
        currentProgress = progress;
        invalidate();
    }

    public void setIdle() {
        setState(STATE_IDLE);
    }

    public void setIndeterminate() {
        setState(STATE_INDETERMINATE);
    }

    public void setDeterminate() {
        currentProgress = 0;
        setState(STATE_DETERMINATE);
    }

    public void setFinish() {
        setState(STATE_FINISHED);
    }

    private void setState(int state) {
        this.state = state;
        setBackgroundColor(COLORS[state]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state == STATE_DETERMINATE) {
            // This stub draws progress as a white bar over the bottom fifth of the view, filled in
            // proportion to currentProgress out of 100 (50 fills half the width), and shows the
            // state only as a flat background colour, unlike the library, which draws a circular
            // progress ring.
            canvas.drawRect(0, getHeight() * 0.8f, getWidth() * currentProgress / 100f, getHeight(), progressPaint);
        }
    }

    public interface OnClickListener {
        void onIdleButtonClick(View view);

        void onCancelButtonClick(View view);

        void onFinishButtonClick(View view);
    }
}
