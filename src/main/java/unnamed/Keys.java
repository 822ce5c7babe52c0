/*
 * Gives the static fields and keyToAction of Resources the name Keys, adding nothing of its own.
 */
package unnamed;

public final class Keys extends Resources
{
}
