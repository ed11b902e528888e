/* Stand-in for Minecraft's BlockState: a block with one value per property; light, hardness and tool need are fixed when the block is built. */
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;
    private List<BlockState> neighbours;
    private int lightEmission;
    private float destroySpeed;
    private boolean requiresCorrectTool;

    BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    void setNeighbours(List<BlockState> all) {
        this.neighbours = all;
    }

    /**
     * Called once the block is built, as the game's state cache is.
     */
    public void initCache(BlockBehaviour.Properties props) {
        // The game sets light, hardness and tool need in the state's constructor, while here they
        // stay 0, 0 and false until this is called.
        this.lightEmission = props.lightEmission.applyAsInt(this);
        this.destroySpeed = props.destroyTime;
        this.requiresCorrectTool = props.requiresCorrectToolForDrops;
    }

    public Block getBlock() {
        return owner;
    }

    public boolean is(Block block) {
        return owner == block;
    }

    public boolean isAir() {
        return owner.properties().isAir;
    }

    public boolean hasProperty(Property<?> p) {
        return values.containsKey(p);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        }
        return (T) v;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        }
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        }
        for (BlockState s : neighbours) {
            boolean same = true;
            for (Map.Entry<Property<?>, Comparable<?>> e : values.entrySet()) {
                Object want = e.getKey() == property ? value : e.getValue();
                if (!s.values.get(e.getKey()).equals(want)) {
                    same = false;
                    break;
                }
            }
            if (same) return s;
        }
        throw new IllegalStateException("No state for " + property + "=" + value);
    }

    public int getLightEmission() {
        return lightEmission;
    }

    public float getDestroySpeed(BlockGetter level, BlockPos pos) {
        return destroySpeed;
    }

    public boolean requiresCorrectToolForDrops() {
        return requiresCorrectTool;
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return owner.getCollisionShapeOf(this, level, pos, CollisionContext.empty());
    }

    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.useItemOnOf(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public float getDestroyProgress(Player player, BlockGetter level, BlockPos pos) {
        return owner.getDestroyProgress(this, player, level, pos);
    }

    public float getExplosionResistance(BlockGetter level, BlockPos pos, Explosion explosion) {
        return owner.getExplosionResistance(this, level, pos, explosion);
    }

    public void entityInside(Level level, BlockPos pos, Entity entity) {
        owner.entityInsideOf(this, level, pos, entity);
    }

    public boolean onDestroyedByPlayer(Level level, BlockPos pos, Player player, boolean willHarvest) {
        return owner.onDestroyedByPlayer(this, level, pos, player, willHarvest, level.getFluidState(pos));
    }

    public void onBlockExploded(Level level, BlockPos pos, Explosion explosion) {
        owner.onBlockExploded(this, level, pos, explosion);
    }

    @Override
    public String toString() {
        String props = values.entrySet().stream().map(e -> e.getKey().getName() + "=" + name(e.getKey(), e.getValue())).collect(Collectors.joining(","));
        return owner + (props.isEmpty() ? "" : "[" + props + "]");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> p, Comparable<?> v) {
        return p.getName((T) v);
    }
}
