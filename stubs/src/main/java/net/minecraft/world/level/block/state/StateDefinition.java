/* Stand-in for Minecraft's StateDefinition: every combination of a block's property values, one BlockState each. */
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final List<BlockState> states;
    private final List<Property<?>> properties;

    private StateDefinition(Block owner, List<Property<?>> properties) {
        this.properties = properties;
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> p : properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos) {
                for (Comparable<?> v : p.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            }
            combos = next;
        }
        List<BlockState> all = new ArrayList<>();
        for (Map<Property<?>, Comparable<?>> c : combos) {
            all.add(new BlockState(owner, c));
        }
        for (BlockState s : all) {
            s.setNeighbours(all);
        }
        this.states = Collections.unmodifiableList(all);
    }

    public BlockState any() {
        return states.get(0);
    }

    public List<BlockState> getPossibleStates() {
        return states;
    }

    public List<Property<?>> getProperties() {
        return properties;
    }

    public static class Builder<O, S> {
        private final Block owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(Block owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(Property<?>... props) {
            // Nothing is checked here, while the game's builder throws on a property added twice.
            // This one accepts it, and the cross product then repeats identical states.
            properties.addAll(List.of(props));
            return this;
        }

        public StateDefinition<Block, BlockState> create() {
            return new StateDefinition<>(owner, properties);
        }
    }
}
