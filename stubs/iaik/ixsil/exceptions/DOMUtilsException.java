/*
 * Stand-in for the outside XML signature library's iaik.ixsil.exceptions.DOMUtilsException.
 */
package iaik.ixsil.exceptions;

public class DOMUtilsException extends Exception {
}
