/*
 * Checked exception for statuses other than 200 and 201; the message holds the status code.
 */
package app.device;

public final class HttpStatusException extends Exception {
    
	private static long serialVersionUID = 1L;

    public HttpStatusException() {
        super();
    }

    public HttpStatusException(String message) {
        super(message);
    }
    

}
