/*
 * Registers the data component type that stores a coordinate storage item's properties, encoded
 * with that properties type's codec. register() is empty, so calling it just loads the class and
 * runs the field initializer.
 */
package hu.tornetia.nvlportalgates.fabric.setup;

import hu.tornetia.nvlportalgates.fabric.Items.NVLItemPGCoordinateStorage;

import java.util.function.UnaryOperator;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9331;

public class NVLDataComponentsRegistry {

    private static <T> class_9331<T> register(String name, UnaryOperator<class_9331.class_9332<T>> builderOperator) {
        // The operator receives a fresh builder and returns it configured; the built type is
        // registered under nvlportalgates:<name>, the same id that GetRL would produce.
        return class_2378.method_10230(class_7923.field_49658, class_2960.method_60655(NVLConfig.MOD_ID, name), builderOperator.apply(class_9331.method_57873()).method_57880());
    }

    public static final class_9331<NVLItemPGCoordinateStorage.NVLItemPGCSProperties> PGCS_PROPERTIES = register("pgcs_properties",
            builder -> builder.method_57881(NVLItemPGCoordinateStorage.NVLItemPGCSProperties.CODEC));

    public static void register() {
    }
}
