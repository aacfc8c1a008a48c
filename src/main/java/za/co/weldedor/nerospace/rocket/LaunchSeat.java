/*
 * Launching is allowed when the seat is empty or the presser is its rider.
 */
package za.co.weldedor.nerospace.rocket;

public final class LaunchSeat {

    private LaunchSeat() {}

    public static boolean mayLaunch(boolean seatEmpty, boolean presserIsRider) {
        return seatEmpty || presserIsRider;
    }
}
