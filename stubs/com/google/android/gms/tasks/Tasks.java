// Stand-in for Play services Tasks' Tasks: makes a task that has already completed successfully
// (its callers read no result, so the task keeps none).
package com.google.android.gms.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(true);
    }
}
