/*
 * Checked exception that HttpClientUtil throws on status 201, with the message "Server is under
 * maintenance".
 */
package app.device;

public final class MaintenanceException extends Exception {
	private static long serialVersionUID = 1L;

    public MaintenanceException() {
        super();
    }

    public MaintenanceException(String message) {
        super(message);
    }

}
