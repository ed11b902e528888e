/*
 * The controller block's container. It adds two slots backed by the block entity and nine player
 * hotbar slots, and gives the entity's four interval entries their translated hover names. It also
 * routes clicks. A click on slot 1 cycles the entity's interval and moves no items. Any other
 * click runs the normal handling first and then makes the entity rescan its device. The menu stays
 * usable if method_17695 passes for either of the two registered controller blocks.
 */
package hu.tornetia.nvlportalgates.fabric.blocks.pgcontroller;

import hu.tornetia.nvlportalgates.fabric.components.base_classes.NVLBlockEntityInventory;
import hu.tornetia.nvlportalgates.fabric.components.base_classes.NVLContainerScreenHandler;
import hu.tornetia.nvlportalgates.fabric.components.data_classes.NVLBlockPosPayload;
import hu.tornetia.nvlportalgates.fabric.components.gui.NVLGUIReadOnlySlot;
import hu.tornetia.nvlportalgates.fabric.components.gui.NVLGUIRestrictedSlot;
import hu.tornetia.nvlportalgates.fabric.components.helpers.NVLHelperItemStack;
import hu.tornetia.nvlportalgates.fabric.components.helpers.NVLHelperTextUtils;
import hu.tornetia.nvlportalgates.fabric.setup.NVLBlockMenuRegistry;
import hu.tornetia.nvlportalgates.fabric.setup.NVLBlockRegistry;
import hu.tornetia.nvlportalgates.fabric.setup.NVLItemRegistry;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

public class NVLPGControllerMenu extends NVLContainerScreenHandler {
    // region constants
    private static final int SHIFT_Y = 53;
    private static final int SHIFT_X = 11;
    /**
     * Item template passed to restricted slot 0. It is static, so every menu instance shares this
     * one object.
     */
    private static final class_1799 TOKEN = new class_1799(NVLItemRegistry.ITEM_PGCS, 1);
    // endregion

    // region constructor
    public NVLPGControllerMenu(int pContainerId, class_1661 inv, NVLBlockEntityInventory entity) {
        super(NVLBlockMenuRegistry.SCREEN_HANDLER_PG_CONTROLLER, pContainerId, inv, entity);
    }

    public NVLPGControllerMenu(int pContainerId, class_1661 inv, NVLBlockPosPayload payload) {
        // Client-side constructor. It looks up the block entity at the payload position in the
        // player's level and casts it. A block entity of any other kind at that position makes the
        // cast throw ClassCastException.
        this(pContainerId, inv, (NVLBlockEntityInventory) inv.field_7546.method_37908().method_8321(payload.pos()));
    }
    // endregion

    // region public methods
    @Override
    protected void addSlots() {
        // Slot 0 is backed by inventory index 0 and restricted to the token. Slot 1 shows index 1
        // read-only and also acts as the interval button that method_7593 intercepts.
        this.method_7621(new NVLGUIRestrictedSlot(be, 0, 30, 125, TOKEN, true));
        this.method_7621(new NVLGUIReadOnlySlot(be, 1, 48, 125, true));

        // The labels are bound to array positions 0 to 3. Reordering INTERVALS changes which label
        // each entry shows.
        NVLHelperItemStack.SetHoverName(((NVLPGControllerBlockEntity) be).INTERVALS[0], NVLHelperTextUtils.getLTT("menu", "5sec"));
        NVLHelperItemStack.SetHoverName(((NVLPGControllerBlockEntity) be).INTERVALS[1], NVLHelperTextUtils.getLTT("menu", "10sec"));
        NVLHelperItemStack.SetHoverName(((NVLPGControllerBlockEntity) be).INTERVALS[2], NVLHelperTextUtils.getLTT("menu", "15sec"));
        NVLHelperItemStack.SetHoverName(((NVLPGControllerBlockEntity) be).INTERVALS[3], NVLHelperTextUtils.getLTT("menu", "infinity"));
    }

    @Override
    protected void addPlayerHotbar(class_1661 playerInventory) {
        // Only the hotbar is added, laid out vertically. x stays at 11 and y steps by 18, so slot
        // i sits at y = 53 + 18*i; for example, slot 8 is at y 197.
        for (int i = 0; i < 9; i++) {
            this.method_7621(new class_1735(playerInventory, i, SHIFT_X, SHIFT_Y + (i * 18)));
        }
    }

    @Override
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        // Index 1 is the read-only interval slot. Clicks on it never reach the superclass, so no
        // item moves there.
        if (slotIndex == 1) {
            ((NVLPGControllerBlockEntity) be).cycleIntervals();
        } else {
            // The rescan runs after the superclass has applied the click, so it sees the slot
            // contents after the move.
            super.method_7593(slotIndex, button, actionType, player);
            ((NVLPGControllerBlockEntity) be).scanDevice();
        }
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return method_17695(context, player, NVLBlockRegistry.NVL_BLOCK_PG_CONTROLLER) || method_17695(context, player, NVLBlockRegistry.NVL_BLOCK_PG_INTER_CONTROLLER);
    }
    // endregion
}
