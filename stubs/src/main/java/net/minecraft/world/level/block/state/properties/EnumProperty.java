/* Stand-in for Minecraft's EnumProperty: a property over an enum's serialized names. */
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.minecraft.util.StringRepresentable;

public class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
    private final List<T> values;

    protected EnumProperty(String name, List<T> values) {
        super(name);
        // Unlike the game, which throws when two values share a serialized name, no check is made
        // here.
        this.values = values;
    }

    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> clazz) {
        return new EnumProperty<>(name, Arrays.asList(clazz.getEnumConstants()));
    }

    @SafeVarargs
    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> clazz, T... values) {
        return new EnumProperty<>(name, Arrays.asList(values));
    }

    @Override
    public Collection<T> getPossibleValues() {
        return values;
    }

    @Override
    public String getName(T value) {
        return value.getSerializedName();
    }
}
