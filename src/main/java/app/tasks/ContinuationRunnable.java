package app.tasks;

/**
 * Runnable that executes a continuation with a task and completes a task source.
 *
 * <p>Calls the continuation's then method with the task and completes the task source with the result.
 */
final class ContinuationRunnable implements Runnable {
    ContinuationRunnable(Continuation<Object, Object> continuation, Task<Object> task, TaskCompletionSource<Object> tcs) {
        this.continuation = continuation;
        this.task = task;
        this.tcs = tcs;
    }

    @Override
    public void run() {
        try {
            final Object result = continuation.then(task);
            tcs.setResult(result);
        } catch (Exception e) {
            tcs.setError(e);
        }
    }

    private Continuation<Object, Object> continuation;
    private Task<Object> task;
    private TaskCompletionSource<Object> tcs;
}
