/*
 * Debounces text edits. Each afterTextChanged call cancels the pending callback and posts a new
 * one on the main thread. afterTextChangedDelayed therefore runs once, on the main thread, after
 * the last change in a burst.
 */
package com.lormelix.appandroid.view;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Calls afterTextChangedDelayed once the text has been still for the delay; each change restarts
 * the wait.
 */
public abstract class DelayedTextWatcher implements TextWatcher {

    private final long delay;
    /**
     * Bound to the main looper, so the delayed callback runs on the UI thread whichever looper the
     * watcher was created on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable;

    public DelayedTextWatcher(long delay) {
        this.delay = delay;
    }

    public abstract void afterTextChangedDelayed(Editable editable);

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        // For example, with a delay of 500, changes at 0 and 300 give a single call at 800, with
        // the editable from the second change.
        handler.removeCallbacks(runnable);
        runnable = new Runnable() {
            @Override
            public void run() {
                afterTextChangedDelayed(editable);
            }
        };
        handler.postDelayed(runnable, delay);
    }
}
