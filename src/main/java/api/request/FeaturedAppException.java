/*
 * Checked exception for the featured-app flow. It has public no-argument and message constructors;
 * the constructors that take a cause are private.
 */
package api.request;

public final class FeaturedAppException extends Exception {

    private static final long serialVersionUID = 1L;

    public FeaturedAppException() {
        super();
    }

    public FeaturedAppException(String detailMessage) {
        super(detailMessage);
    }

    private FeaturedAppException(Throwable throwable) {
        super(throwable);
    }

    private FeaturedAppException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
