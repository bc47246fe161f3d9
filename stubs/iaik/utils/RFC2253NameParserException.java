/*
 * Stand-in for the outside crypto library's iaik.utils.RFC2253NameParserException.
 */
package iaik.utils;

public class RFC2253NameParserException extends Exception {
}
