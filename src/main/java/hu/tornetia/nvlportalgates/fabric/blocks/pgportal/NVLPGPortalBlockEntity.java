/*
 * Stores the position of the controller that a portal block reports entities to, and persists it
 * as a long under "nvlportalgates_p".
 */
package hu.tornetia.nvlportalgates.fabric.blocks.pgportal;

import hu.tornetia.nvlportalgates.fabric.components.base_classes.NVLBlockEntity;
import hu.tornetia.nvlportalgates.fabric.setup.NVLBlockEntityRegistry;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

public class NVLPGPortalBlockEntity extends NVLBlockEntity {

    private class_2338 targetPos = null;

    public NVLPGPortalBlockEntity(class_2338 pos, class_2680 state) {
        super(NVLBlockEntityRegistry.BE_PG_PORTAL, pos, state);
    }

    /**
     * Lets subclasses such as the inter portal entity register under their own type.
     */
    public NVLPGPortalBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
    }

    public void setTarget(class_2338 position) {
        this.targetPos = position;
    }

    public class_2338 getTarget() {
        return this.targetPos;
    }

    @Override
    protected void loadFromNBT(class_2487 tag, class_7225.class_7874 registryLookup) {
        super.loadFromNBT(tag, registryLookup);
        // Without the key targetPos keeps its current value, null for a fresh entity, and
        // entityInside then logs a null target.
        if (tag.method_10545("nvlportalgates_p")) {
            targetPos = class_2338.method_10092(tag.method_10537("nvlportalgates_p"));
        }
    }

    @Override
    protected void saveToNBT(class_2487 tag, class_7225.class_7874 registryLookup) {
        super.saveToNBT(tag, registryLookup);
        // A null target writes no key, which loading turns back into null.
        if (targetPos != null) {
            tag.method_10544("nvlportalgates_p", targetPos.method_10063());
        }
    }
}
