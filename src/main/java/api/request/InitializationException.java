/*
 * Checked exception whose no-argument and message constructors are public, while the cause-taking
 * ones are private.
 */
package api.request;

public final class InitializationException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public InitializationException() {
		super();
	}
	
	public InitializationException(String s) {
		super(s);
	}
	
	private InitializationException(Throwable cause) {
		super(cause);
	}
	
	private InitializationException(String s, Throwable cause) {
		super(s, cause);
	}
}
