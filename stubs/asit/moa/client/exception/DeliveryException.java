/*
 * Stand-in for the outside server client library's exception asit.moa.client.exception.DeliveryException.
 */
package asit.moa.client.exception;

public class DeliveryException extends Exception {

	public DeliveryException(String message) {
		super(message);
	}
}
