package asit.not;

/**
 * Raised when a notification cannot be built, rendered or issued.
 */
public class NotificationException extends Exception {

	public NotificationException(String message) {
		super(message);
	}

	public NotificationException(Throwable cause) {
		super(cause);
	}
}
