/*
 * Reports the current loader target as the fixed string "fabric", with no runtime detection.
 */
package architectury_inject_DLCManagerArchitectury1201_common_72293f55c79541339752fca558eed828_23d37c6cac9948481d0d1116b366d58c76879b9445db678c11971a1a72f09741common380devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
