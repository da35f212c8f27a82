/*
 * Runs a GET through HttpClientUtil on a background thread for ApiRequest.doGet. It passes the
 * body and any failure back by writing ApiRequest's response and error fields, which doGet reads
 * after task.get returns.
 */
package api.request;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.Header;

import app.device.HttpClientUtil;
import app.device.HttpStatusException;
import app.device.MaintenanceException;

/**
 * A task that runs in the background to perform the invocation.
 */
final class GetRequestTask extends AsyncTask<Object, Void, String> {
    /**
     * The request object whose response and error fields this task writes.
     */
    private ApiRequest apiRequest ;
    private int connectTimeout;
    private int socketTimeout;

    protected GetRequestTask(ApiRequest apiRequest, int connectionTimeout, int socketTimeout) {
        this.apiRequest = apiRequest;
        this.connectTimeout = connectionTimeout;
        this.socketTimeout= socketTimeout;
    }

    @Override
    protected final String doInBackground(Object... args)
    {
        // An empty string is the result when the argument count is wrong or the request fails.
        String retval = "";
        try {
            // Expects exactly the URL and the headers array, in that order.
            if (args.length == 2) {
                retval = HttpClientUtil.getRequest((String)(args[0]), (Header[])(args[1]), connectTimeout, socketTimeout);
            }

        } catch (IOException e) {
            // Failures are stored rather than thrown, and response is still set below to the empty
            // default.
            apiRequest.error = e;
        } catch (HttpStatusException e) {
            apiRequest.error = e;
        } catch (MaintenanceException e) {
            apiRequest.error = e;
        }

        // Written before the task completes, so doGet sees it once task.get returns.
        apiRequest.response = retval;
        return retval;
    }

    @Override
    protected final void onPostExecute(String result)
    {
    }
}
