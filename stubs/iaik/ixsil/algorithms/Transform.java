/*
 * Part of the stand-in for the outside XML signature library iaik.ixsil.
 */
package iaik.ixsil.algorithms;

public abstract class Transform extends Algorithm {
}
