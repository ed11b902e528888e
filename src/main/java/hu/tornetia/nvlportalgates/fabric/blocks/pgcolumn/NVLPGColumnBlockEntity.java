/*
 * Keeps the position of the controller a column is linked to and mirrors link changes into the
 * column block's pg_state. Controllers call setController, clearController and openGate; the block
 * calls validate on use and breakNotify when it is destroyed. The position is saved under one long
 * NBT key and restored on load, so the link survives reloads.
 */
package hu.tornetia.nvlportalgates.fabric.blocks.pgcolumn;

import hu.tornetia.nvlportalgates.fabric.blocks.pgcontroller.NVLPGControllerBlockEntity;
import hu.tornetia.nvlportalgates.fabric.components.base_classes.NVLBlockEntity;
import hu.tornetia.nvlportalgates.fabric.components.data_classes.NVLGateStates;
import hu.tornetia.nvlportalgates.fabric.setup.NVLBlockEntityRegistry;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

public class NVLPGColumnBlockEntity extends NVLBlockEntity {

    // portal gate controller position
    private class_2338 controllerPos = null;

    public NVLPGColumnBlockEntity(class_2338 pos, class_2680 state) {
        super(NVLBlockEntityRegistry.BE_PG_COLUMN, pos, state);
    }

    /**
     * Linking moves the block to INACTIVE: part of a gate but not open.
     */
    public void setController(class_2338 position) {
        this.controllerPos = position;

        if (this.field_11863 != null && !this.field_11863.field_9236) {
            NVLPGColumnBlock.setState(this.field_11863, this.field_11867, NVLGateStates.INACTIVE);
        }
    }

    public void clearController() {
        this.controllerPos = null;

        if (this.field_11863 != null && !this.field_11863.field_9236) {
            NVLPGColumnBlock.setState(this.field_11863, this.field_11867, NVLGateStates.NORMAL);
        }
    }

    public boolean hasController() {
        return this.controllerPos != null;
    }

    public void setState(NVLGateStates newState) {
        if (this.field_11863 != null) {
            NVLPGColumnBlock.setState(this.field_11863, this.field_11867, newState);
        }
    }

    public void breakNotify() {
        if (this.controllerPos != null && this.field_11863 != null) {
            // The controller is told only if a controller entity still sits at the stored
            // position; otherwise the break goes unreported.
            if (this.field_11863.method_8321(this.controllerPos) instanceof NVLPGControllerBlockEntity cbe) {
                cbe.columnBroke();
            }
        }
    }

    /**
     * true shows the column as ACTIVE, while false returns it to INACTIVE and keeps the link.
     */
    public void openGate(boolean state) {
        if (this.field_11863 != null && !this.field_11863.field_9236) {
            NVLPGColumnBlock.setState(this.field_11863, this.field_11867, state ? NVLGateStates.ACTIVE : NVLGateStates.INACTIVE);
        }
    }

    public void validate() {
        if (this.field_11863 != null) {
            // Drops the link when the stored position no longer holds a controller entity, for
            // example after the controller was removed. An unlinked column is left unchanged.
            if (this.controllerPos != null && !(this.field_11863.method_8321(this.controllerPos) instanceof NVLPGControllerBlockEntity)) {
                this.clearController();
            }
        }
    }

    @Override
    protected void saveToNBT(class_2487 tag, class_7225.class_7874 registryLookup)
    {
        super.saveToNBT(tag, registryLookup);

        if (controllerPos != null) {
            // The position is packed into one long, which loadFromNBT decodes back into a
            // position.
            tag.method_10544("nvlportalgates_cp", controllerPos.method_10063());
        }
    }

    @Override
    protected void loadFromNBT(class_2487 tag, class_7225.class_7874 registryLookup)
    {
        super.loadFromNBT(tag, registryLookup);

        if (tag.method_10545("nvlportalgates_cp")) {
            controllerPos = class_2338.method_10092(tag.method_10537("nvlportalgates_cp"));
        }
        else {
            // An absent key clears any earlier link, so a loaded tag fully replaces the in-memory
            // link.
            controllerPos = null;
        }
    }
}
