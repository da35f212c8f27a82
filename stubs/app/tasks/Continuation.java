/*
 * Stand-in for the task library's Continuation that the files of app/tasks name unqualified
 * (a bolts-style task library whose served jar keeps the members they call private).
 */
package app.tasks;

public interface Continuation<T, R> {
    R then(Task<T> task) throws Exception;
}
