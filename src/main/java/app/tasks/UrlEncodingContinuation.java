package app.tasks;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Continuation that passes through errors and cancellation, otherwise continues with a delegate continuation.
 *
 * <p>Also provides URL-encoding helpers.
 */
public class UrlEncodingContinuation implements Continuation<Object, Task<String>> {
    private Task task;
    private Continuation<Object, Task<String>> continuation;

    UrlEncodingContinuation(final Task<Object> task, final Continuation<Object, Task<String>> continuation){
        this.continuation = continuation;
    }

    @Override
    public Task<String> then(Task<Object> task) {
        return propagate(task);
    }

    private Task<String> propagate(Task<Object> t) {
        return t.isFaulted()
                ? Task.forError(t.getError())
                : t.isCancelled()
                ? Task.cancelled()
                : t.continueWithTask(continuation);
    }

    private UrlEncodingContinuation(){}

    public static String urlEncode(String toEncode){
        return urlEncodeWithCharset(toEncode, "UTF-8");
    }

    public static String urlEncodeWithCharset(String toEncode, String charset) {
        try {
            return URLEncoder
                    .encode(toEncode, charset)
                    .replace("+", "%20"); // replace with percent encoding
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError("URL encoding failed for: " + toEncode);
        }
    }
}
