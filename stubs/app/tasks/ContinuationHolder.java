/*
 * Stand-in for the task library's holder of the next continuation in a chain
 * (ConditionalContinuation reads its value).
 */
package app.tasks;

public class ContinuationHolder {
    public Object value;
}
