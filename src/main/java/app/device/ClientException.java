/*
 * Checked exception with an optional message; loadPage shows its message as a toast.
 */
package app.device;

public final class ClientException extends Exception {
    private static long serialVersionUID = 1L;

    public ClientException() {
        super();
    }

    public ClientException(String message) {
        super(message);
    }

}
