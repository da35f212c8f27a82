package app.tasks;

/**
 * Continuation that propagates task completion through a delegate continuation.
 *
 * <p>Passes through errors and cancellation, otherwise continues with the wrapped continuation.
 */
public class PropagatingContinuation implements Continuation<Object, Task<Object>> {
    private Task task;
    private Continuation<Object, Task<Object>> continuation;

    public PropagatingContinuation() {}

    PropagatingContinuation(Task<Object> task, Continuation<Object, Task<Object>> continuation){
        this.continuation = continuation;
    }

    @Override
    public Task<Object> then(Task<Object> task) {
        return propagate(task);
    }

    private Task<Object> propagate(Task<Object> t) {
        return t.isFaulted()
                ? Task.forError(t.getError())
                : t.isCancelled()
                ? Task.cancelled()
                : t.continueWithTask(continuation);
    }
}
