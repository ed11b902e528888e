/*
 * Registers the mod's four sound events at class load, each under an id built from its own path;
 * for example, "portal-start" becomes nvlportalgates:portal-start. The same id is used both as the
 * registry key and as the sound event's own id, and register() is empty, so calling it only forces
 * that loading.
 */
package hu.tornetia.nvlportalgates.fabric.setup;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public class NVLSoundRegistry {

    private static class_3414 registerSoundEvents(String path) {
        class_2960 id = NVLConfig.GetRL(path);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    public static final class_3414 PORTAL = registerSoundEvents("portal");
    public static final class_3414 PORTAL_Start = registerSoundEvents("portal-start");
    public static final class_3414 PORTAL_Stop = registerSoundEvents("portal-stop");
    public static final class_3414 PORTAL_Teleport = registerSoundEvents("portal-teleport");

    public static void register() {
    }
}
