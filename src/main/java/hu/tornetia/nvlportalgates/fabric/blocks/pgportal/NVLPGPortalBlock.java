/*
 * Defines the thin portal block that fills a gate's gap: it carries an AXIS property, takes a
 * two-pixel slab shape aligned to it, plays an occasional sound, and on the server hands any
 * entity inside to the controller whose position its block entity stores. getStateByAxis builds
 * the matching state for a frame direction, for the plain or the inter portal block.
 */
package hu.tornetia.nvlportalgates.fabric.blocks.pgportal;

import hu.tornetia.nvlportalgates.fabric.blocks.pgcontroller.NVLPGControllerBlockEntity;
import hu.tornetia.nvlportalgates.fabric.components.base_classes.NVLBlockWithEntity;
import hu.tornetia.nvlportalgates.fabric.setup.NVLBlockRegistry;
import hu.tornetia.nvlportalgates.fabric.setup.NVLSoundRegistry;

import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2498;
import net.minecraft.class_2586;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2754;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

public class NVLPGPortalBlock extends NVLBlockWithEntity {

    //var
    public static final class_2754<class_2350.class_2351> AXIS = class_2741.field_12529;
    /**
     * Both shapes are two pixels thick (7 to 9) and centred; X_AXIS_AABB is full width along the
     * first horizontal coordinate and thin along the other, Z_AXIS_AABB the reverse.
     */
    protected static final class_265 X_AXIS_AABB = class_2248.method_9541(0.0, 0.0, 7.0, 16.0, 16.0, 9.0); //7px from front,back
    protected static final class_265 Z_AXIS_AABB = class_2248.method_9541(7.0, 0.0, 0.0, 9.0, 16.0, 16.0); //7px from side

    //code
    public NVLPGPortalBlock() {
        super(class_4970.class_2251.method_9630(class_2246.field_10285).method_9629(-1.0f, 5000000.0f).method_42327().method_9626(class_2498.field_11537).method_22488());
        method_9590(this.method_9564().method_11657(AXIS, class_2350.class_2351.field_11048));
        setRegisterCreativeTab(false);
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // AXIS must be registered here for the constructor and getStateByAxis to set it on a
        // state.
        builder.method_11667(AXIS);
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // Only field_11051 selects Z_AXIS_AABB, every other axis falls back to X_AXIS_AABB; the
        // collision shape below makes the same choice, so entities touch the slab they see.
        return state.method_11654(AXIS).equals(class_2350.class_2351.field_11051) ? Z_AXIS_AABB : X_AXIS_AABB;
    }

    @Override
    public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return state.method_11654(AXIS).equals(class_2350.class_2351.field_11051) ? Z_AXIS_AABB : X_AXIS_AABB;
    }

    public void method_9548(class_2680 state, class_1937 world, class_2338 pos, class_1297 entity) {
        // Runs only when world.field_9236 is false. The block does not move the entity itself: it
        // reads its stored target, fetches the controller entity there and asks it to queue the
        // entity, logging each failure (wrong portal entity, null target, no controller,
        // controller refusing) and leaving the entity alone.
        if (!world.field_9236) {
            class_2586 be = world.method_8321(pos);
            if (be instanceof NVLPGPortalBlockEntity) {
                class_2338 p = ((NVLPGPortalBlockEntity)be).getTarget();
                if (p != null) {
                    class_2586 c = world.method_8321(p);
                    if (c instanceof NVLPGControllerBlockEntity) {
                        if (!((NVLPGControllerBlockEntity) c).addEntityToTeleport(entity)) {
                            logLine("entityInside:" + pos + " controller not active:" + c + " at " + p);
                        }
                    } else {
                        logLine("entityInside:" + pos + " invalid controller:" + c + " at " + p);
                    }
                } else {
                    logLine("entityInside:" + pos + " null target:");
                }
            } else {
                logLine("entityInside:" + pos + " invalid portal entity:" + be);
            }
        }
    }

    @Override
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
        // method_43048(100) is 0 on about one call in a hundred, so the sound is rare; it plays at
        // the block centre with pitch 0.8 plus method_43057 scaled by 0.4.
        if (random.method_43048(100) == 0) {
            world.method_8486(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, NVLSoundRegistry.PORTAL, class_3419.field_15245, 0.5f, random.method_43057() * 0.4f + 0.8f, false);
        }
    }

    //custom
    public static class_2680 getStateByAxis(class_2350 dir, boolean isInter) {
        // isInter chooses which portal block's default state is used; AXIS then takes dir's axis,
        // so opposite directions on one axis give the same state.
        class_2680 state = isInter ? NVLBlockRegistry.NVL_BLOCK_PG_INTER_PORTAL.method_9564() : NVLBlockRegistry.NVL_BLOCK_PG_PORTAL.method_9564();
        return state.method_11657(AXIS, dir.method_10166());
    }


    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new NVLPGPortalBlockEntity(pos, state);
    }
}
