/*
 * Defines the controller block of a portal gate. It carries a pg_state property like the column's,
 * creates a ticking NVLPGControllerBlockEntity, and opens that entity's menu when a player uses it
 * on the server. When the block is broken, the entity is notified through breakNotify. As with
 * columns, only the NORMAL state can be mined.
 */
package hu.tornetia.nvlportalgates.fabric.blocks.pgcontroller;

import hu.tornetia.nvlportalgates.fabric.components.base_classes.NVLBlockWithEntity;
import hu.tornetia.nvlportalgates.fabric.components.data_classes.NVLGateStates;
import hu.tornetia.nvlportalgates.fabric.components.interfaces.NVLInterfaceTickableBlockEntity;

import java.util.function.ToIntFunction;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2754;
import net.minecraft.class_3222;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_9062;

import org.jetbrains.annotations.Nullable;

public class NVLPGControllerBlock extends NVLBlockWithEntity
{
    /**
     * A separate property instance from the column's, with the same name and enum.
     */
    public static final class_2754<NVLGateStates> PG_STATE = class_2754.method_11850("pg_state", NVLGateStates.class);

    /**
     * Lets callers supply their own block settings instead of the defaults below.
     */
    public NVLPGControllerBlock(class_4970.class_2251 props)
    {
        super(props);
    }

    public NVLPGControllerBlock()
    {
        // Luminance is derived from pg_state, so the block's light follows the gate state.
        super(class_4970.class_2251.method_9630(class_2246.field_10085)
                .method_29292()
                .method_9632(10.0F)
                .method_22488()
                .method_9631(createLightLevelFromBlockState())
                .method_36558(50000000.0F));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(PG_STATE);
    }

    public static ToIntFunction<class_2680> createLightLevelFromBlockState() {
        return (state) -> NVLGateStates.getLightLevel(state.method_11654(PG_STATE));
    }

    public static void setState(class_1937 level, class_2338 pos, NVLGateStates newState) {
        if (level != null && !level.field_9236) {

            class_2680 state = level.method_8320(pos);
            if (state.method_11654(PG_STATE) != newState) {
                state = state.method_11657(PG_STATE, newState);
                level.method_8652(pos, state, class_2248.field_31036);
            }
        }
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new NVLPGControllerBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // Ticking is delegated to the shared helper, which receives the world but not the block
        // entity type.
        return NVLInterfaceTickableBlockEntity.getTickerHelper(world);
    }

    @Override
    protected void onDestroyedEvent(class_1937 world, class_2338 pos) {
        super.onDestroyedEvent(world, pos);
        // Looked up after the base handling, so the entity can react to the break.
        if (world.method_8321(pos) instanceof NVLPGControllerBlockEntity pg_cbe) {
            pg_cbe.breakNotify();
        }
    }

    @Override
    protected class_9062 onUseEvent(class_2680 state, class_1937 world, class_2338 pos, class_1657 pPlayer, class_1268 pHand) {
        class_9062 r = class_9062.field_47731;

        // Server side: prepare the controller for the player and open its GUI
        if (!world.field_9236) {
            // The player is cast to the server player type, which this server-only branch relies
            // on.
            if (world.method_8321(pos) instanceof NVLPGControllerBlockEntity pg_cbe) {
                pg_cbe.setFromClient((class_3222) pPlayer, "va", "");
                // The block entity itself is passed as the provider of the opened menu.
                pPlayer.method_17355(pg_cbe);
                r = class_9062.field_47728;
            }
        }
        // On the client, or without a controller entity, the base class handles the use.
        if (r.equals(class_9062.field_47731)) {
            r = super.onUseEvent(state, world, pos, pPlayer, pHand);
        }
        return r;
    }

    @Override
    protected float getDestroyProgressEvent(class_2680 pState, class_1657 pPlayer, class_1922 world, class_2338 pPos) {
        // Zero progress keeps a controller whose state is not NORMAL from being mined.
        return pState.method_11654(PG_STATE) == NVLGateStates.NORMAL ?
                super.getDestroyProgressEvent(pState, pPlayer, world, pPos) :
                0f;
    }
}
