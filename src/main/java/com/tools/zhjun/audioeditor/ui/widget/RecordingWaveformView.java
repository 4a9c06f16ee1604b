/*
 * Draws the recorder's amplitudes. The recorder thread appends samples through addRecordAmp, while
 * setRecordingData and clearRecordingData replace or empty the list from the caller's thread. Each
 * of these changes and onDraw lock on the view itself, so a frame never reads the list
 * half-changed. Nothing is drawn until showRecording is called; after that, each frame redraws
 * every sample in the list.
 */
package com.tools.zhjun.audioeditor.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tools.zhjun.audioeditor.recorder.IntArrayList;
import com.tools.zhjun.audioeditor.recorder.RecorderConstants;
import com.tools.zhjun.audioeditor.recorder.recording.PullTransport;

/**
 * Live waveform of the recording: one bar per pulled chunk, mirrored about the centre line, over
 * a grid of vertical lines. Up to LONG_RECORD_THRESHOLD_SECONDS the scale is fixed (at most
 * SHORT_RECORD_DP_PER_SECOND); a longer recording is squeezed so that all of it fits the width.
 */
public class RecordingWaveformView extends View {

    /**
     * Amplitudes are divided by this and capped at 1, so any value at or above it fills half the
     * height.
     */
    private static final float MAX_AMPLITUDE = 32768f;

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final float density;
    private IntArrayList recordingData = new IntArrayList();
    private boolean showRecording;

    public RecordingWaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        wavePaint.setColor(Color.parseColor("#4C8DFF"));
        wavePaint.setStrokeWidth(RecorderConstants.WAVEFORM_WIDTH * density);
        wavePaint.setStrokeCap(Paint.Cap.ROUND);
        gridPaint.setColor(Color.parseColor("#33FFFFFF"));
        gridPaint.setStrokeWidth(density);
    }

    public void showRecording() {
        showRecording = true;
        invalidate();
    }

    public void clearRecordingData() {
        synchronized (this) {
            recordingData.clear();
        }
        invalidate();
    }

    public void setRecordingData(IntArrayList data) {
        synchronized (this) {
            // The caller's list is kept, not copied, so later addRecordAmp calls append to that
            // same object.
            recordingData = data;
        }
        invalidate();
    }

    /**
     * Called on the recorder's worker thread.
     */
    public void addRecordAmp(int amp) {
        synchronized (this) {
            recordingData.add(amp);
        }
        // postInvalidate, because this runs off the UI thread, where invalidate may not be called.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showRecording) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        float centerY = height / 2f;
        // Counting from 1 up to GRID_LINES_COUNT - 1 draws only the inner lines; the two side
        // edges are skipped.
        for (int i = 1; i < RecorderConstants.GRID_LINES_COUNT; i++) {
            float x = width * i / (float) RecorderConstants.GRID_LINES_COUNT;
            canvas.drawLine(x, 0, x, height, gridPaint);
        }
        canvas.drawLine(0, centerY, width, centerY, gridPaint);

        synchronized (this) {
            int count = recordingData.size();
            // seconds is never below the threshold. A short recording therefore keeps
            // SHORT_RECORD_DP_PER_SECOND × density px per second, unless the view is too narrow.
            // Once count / CHUNKS_PER_SECOND exceeds the threshold, pxPerSecond = width / seconds,
            // so step × count = width and the last bar ends at the right edge.
            float seconds = Math.max(count / (float) PullTransport.Default.CHUNKS_PER_SECOND,
                    RecorderConstants.LONG_RECORD_THRESHOLD_SECONDS);
            float pxPerSecond = Math.min(RecorderConstants.SHORT_RECORD_DP_PER_SECOND * density,
                    width / seconds);
            float step = pxPerSecond / PullTransport.Default.CHUNKS_PER_SECOND;
            for (int i = 0; i < count; i++) {
                // Each bar sits in the middle of its step-wide slot: with a 4 px step, bar 0 is at
                // x = 2 and bar 1 at x = 6.
                float x = step * i + step / 2;
                // Example: on a 200 px tall view, centerY is 100, so amplitude 16384 gives a
                // half-height of 50. Silence still draws a bar density / 2 high, so it shows as a
                // dot.
                float half = Math.max(Math.min(recordingData.get(i) / MAX_AMPLITUDE, 1f) * centerY, density / 2);
                canvas.drawLine(x, centerY - half, x, centerY + half, wavePaint);
            }
        }
    }
}
