// Stand-in for Play services tasks (not served here): an already finished task, with a result or an error.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;
    private final Exception error;

    public Task(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public <X extends Throwable> T getResult(Class<X> type) throws X {
        if (error == null) return result;
        if (type.isInstance(error)) throw type.cast(error);
        // Other errors give a plain RuntimeException here; the library throws
        // RuntimeExecutionException.
        throw new RuntimeException(error);
    }
}
