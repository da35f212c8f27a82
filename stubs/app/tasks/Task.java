/*
 * Stand-in for the task library's Task that the files of app/tasks name unqualified: a result
 * that completes once (value, error or cancelled) and runs the continuations chained on it, with
 * only the members those files call.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Task<T> {
    /** Runs work in the background; BoundedDepthExecutor hands off to it when nesting gets deep. */
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Executor IMMEDIATE = new BoundedDepthExecutor((byte) 0);

    private boolean completed;
    private boolean cancelled;
    private T result;
    private Exception error;
    private final List<Runnable> continuations = new ArrayList<Runnable>();

    Task() {
    }

    @SuppressWarnings("unchecked")
    void complete(Object value, Exception failure, boolean cancel) {
        List<Runnable> pending;
        synchronized (this) {
            if (completed) {
                throw new IllegalStateException("task already completed");
            }
            completed = true;
            result = (T) value;
            error = failure;
            cancelled = cancel;
            pending = new ArrayList<Runnable>(continuations);
            continuations.clear();
            notifyAll();
        }
        for (Runnable r : pending) {
            r.run();
        }
    }

    public synchronized boolean isCompleted() {
        return completed;
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    public synchronized boolean isFaulted() {
        return error != null;
    }

    public synchronized T getResult() {
        return result;
    }

    public synchronized Exception getError() {
        return error;
    }

    public static <R> Task<R> forResult(Object value) {
        Task<R> task = new Task<R>();
        task.complete(value, null, false);
        return task;
    }

    public static <R> Task<R> forError(Exception error) {
        Task<R> task = new Task<R>();
        task.complete(null, error, false);
        return task;
    }

    public static <R> Task<R> cancelled() {
        Task<R> task = new Task<R>();
        task.complete(null, null, true);
        return task;
    }

    private void whenDone(Runnable r) {
        synchronized (this) {
            if (!completed) {
                continuations.add(r);
                return;
            }
        }
        r.run();
    }

    /** Runs the continuation once this task is done; the new task holds what it returns. */
    public <R> Task<R> continueWith(final Continuation<T, ?> continuation) {
        final TaskCompletionSource<Object> tcs = new TaskCompletionSource<Object>();
        whenDone(new Runnable() {
            public void run() {
                completeImmediately(tcs, continuation, Task.this, IMMEDIATE);
            }
        });
        return cast(tcs.getTask());
    }

    /** Runs the continuation once this task is done; the new task follows the task it returns. */
    public <R> Task<R> continueWithTask(final Continuation<T, ?> continuation) {
        return continueWithTask(continuation, IMMEDIATE);
    }

    private <R> Task<R> continueWithTask(final Continuation<T, ?> continuation, final Executor exec) {
        final TaskCompletionSource<Object> tcs = new TaskCompletionSource<Object>();
        whenDone(new Runnable() {
            public void run() {
                completeAfterTask(tcs, continuation, Task.this, exec);
            }
        });
        return cast(tcs.getTask());
    }

    /** Like continueWithTask, but an error or a cancellation passes on without running it. */
    @SuppressWarnings("unchecked")
    public <R> Task<R> onSuccessTask(Continuation<?, ?> next, Executor exec) {
        final Continuation<T, ?> continuation = (Continuation<T, ?>) next;
        return continueWithTask(new Continuation<T, Object>() {
            public Object then(Task<T> task) throws Exception {
                if (task.isFaulted()) {
                    return forError(task.getError());
                }
                if (task.isCancelled()) {
                    return cancelled();
                }
                return continuation.then(task);
            }
        }, exec);
    }

    @SuppressWarnings("unchecked")
    private static <R> Task<R> cast(Task<?> task) {
        return (Task<R>) task;
    }

    /** Runs the continuation on the executor and completes the source with its value. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> void completeImmediately(final TaskCompletionSource tcs, final Continuation<T, ?> continuation,
            final Task<T> task, Executor exec) {
        exec.execute(new Runnable() {
            public void run() {
                try {
                    tcs.setResult(continuation.then(task));
                } catch (Exception e) {
                    tcs.setError(e);
                }
            }
        });
    }

    /** Runs the continuation on the executor and completes the source when the task it returns does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> void completeAfterTask(final TaskCompletionSource tcs, final Continuation<T, ?> continuation,
            final Task<T> task, Executor exec) {
        exec.execute(new Runnable() {
            public void run() {
                try {
                    final Task<?> next = (Task<?>) continuation.then(task);
                    if (next == null) {
                        tcs.setResult(null);
                        return;
                    }
                    next.whenDone(new Runnable() {
                        public void run() {
                            if (next.isCancelled()) {
                                tcs.setCancelled();
                            } else if (next.isFaulted()) {
                                tcs.setError(next.getError());
                            } else {
                                tcs.setResult(next.getResult());
                            }
                        }
                    });
                } catch (Exception e) {
                    tcs.setError(e);
                }
            }
        });
    }
}
