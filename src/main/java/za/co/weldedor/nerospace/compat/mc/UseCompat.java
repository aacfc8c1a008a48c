/*
 * Declares a final class with no members that cannot be instantiated.
 */
package za.co.weldedor.nerospace.compat.mc;

public final class UseCompat {

    private UseCompat() {}
}
