/*
 * Stand-in for the task library's TaskCompletionSource: the producer side of a Task.
 */
package app.tasks;

public class TaskCompletionSource<T> {
    private final Task<T> task = new Task<T>();

    public Task<T> getTask() {
        return task;
    }

    public void setResult(T result) {
        task.complete(result, null, false);
    }

    public void setError(Exception error) {
        task.complete(null, error, false);
    }

    public void setCancelled() {
        task.complete(null, null, true);
    }
}
