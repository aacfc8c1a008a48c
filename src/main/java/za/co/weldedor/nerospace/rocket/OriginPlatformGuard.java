/*
 * The origin platform counts as built if any one of the three markers is found.
 */
package za.co.weldedor.nerospace.rocket;

public final class OriginPlatformGuard {

    private OriginPlatformGuard() {}

    public static boolean alreadyBuilt(boolean hasCoreAtCentre, boolean hasPadNodeAtPad,
                                       boolean floorIsStationFloor) {
        return hasCoreAtCentre || hasPadNodeAtPad || floorIsStationFloor;
    }
}
