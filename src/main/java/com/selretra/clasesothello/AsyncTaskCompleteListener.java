/*
 * Generic callback that receives a task's result of type T when the task completes.
 */
package com.selretra.clasesothello;

public interface AsyncTaskCompleteListener<T> {
    public void onTaskComplete(T result);
}
