// Stand-in for Play Core tasks (not served here): an already finished, successful task; each listener added
// (before or after completion) is posted to the main thread.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Task<T> {
    private final T result;

    public Task(T result) { this.result = result; }

    public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
        Log.d("PlayReview", "addOnCompleteListener result " + result);
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    public boolean isSuccessful() { return true; }
    public T getResult() { return result; }
}
