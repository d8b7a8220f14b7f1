// Stand-in for the unserved ImageEditEngine library (see README): the callback of a background task.
package com.droidninja.imageeditengine.utils;

public interface TaskCallback<T> {

    /** Called on the main thread with the task's output. */
    void onTaskDone(T output);
}
