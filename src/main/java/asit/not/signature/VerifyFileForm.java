/*
 * Declares an empty class in the signature package, with no members.
 */
package asit.not.signature;

public class VerifyFileForm
{
}
