/*
 * Immutable value carrying a mouse click's coordinates and button index.
 */
package za.co.weldedor.nerospace.compat.mc;

public record MouseButtonEvent(double x, double y, int button) {
}
