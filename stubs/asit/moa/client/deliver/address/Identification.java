/*
 * Part of the stand-in for the delivery client's address beans asit.moa.client.deliver.address:
 * an identification of a person. No member of it is used.
 */
package asit.moa.client.deliver.address;

public class Identification {
}
