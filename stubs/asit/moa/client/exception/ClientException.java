/*
 * Stand-in for the outside server client library's exception asit.moa.client.exception.ClientException.
 */
package asit.moa.client.exception;

public class ClientException extends Exception {

	public ClientException(String message) {
		super(message);
	}

	public ClientException(Throwable cause) {
		super(cause);
	}
}
