/*
 * Base item that defaults to a stack size of one and carries a flag saying whether it should be
 * placed in the mod's creative tab. Tooltip building is routed through the appendHoverTextEvent
 * hook, whose default adds a single localized line from the mod's translations; subclasses
 * override the hook to supply their own lines.
 */
package hu.tornetia.nvlportalgates.neoforge.components.base_classes;

import hu.tornetia.nvlportalgates.neoforge.components.helpers.NVLHelperTextUtils;
import hu.tornetia.nvlportalgates.neoforge.components.interfaces.NVLInterfaceLogger;
import hu.tornetia.nvlportalgates.neoforge.setup.NVLConfig;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.jetbrains.annotations.NotNull;

/**
 * Basic item
 */
public abstract class NVLItem extends Item implements NVLInterfaceLogger {
    /**
     * Creates base item
     */
    public NVLItem() {
        // The no-argument constructor makes the item unstackable; the other constructor uses the
        // caller's properties unchanged.
        super(new Properties().stacksTo(1));
    }

    /**
     * Creates base item with given item properties
     * @param props Item properties
     */
    public NVLItem(Properties props) {
        super(props);
    }

    /**
     * Defaults to true, so every item is meant for the creative tab unless
     * setRegisterCreativeTab(false) is called.
     */
    private boolean regCreativeTab = true;

    /**
     * Set if this item will registered into the mod creative tab
     * @param newState New mode
     */
    public void setRegisterCreativeTab(boolean newState) {
        regCreativeTab = newState;
    }

    /**
     * Return the register state
     * @return Current mode
     */
    public boolean getRegisterCreativeTab() {
        return regCreativeTab;
    }

    @Override
    public void appendHoverText(@NotNull ItemStack pStack, @NotNull TooltipContext pContext, @NotNull List<Component> pTooltipComponents, @NotNull TooltipFlag pTooltipFlag) {
        // The superclass tooltip method is not called, so the tooltip contains only what the hook
        // adds.
        appendHoverTextEvent(pStack, pContext, pTooltipComponents);
    }

    /**
     * Defined by the child to append hover text to the item
     * @param stack Item itself
     * @param pContext Tooltip context
     * @param components Component list
     */
    protected void appendHoverTextEvent(ItemStack stack, TooltipContext pContext, List<Component> components) {
        // Adds one line looked up by mod id, in the tip colour; a subclass that overrides without
        // calling super loses this line.
        components.add(NVLHelperTextUtils.getLTC("nvlportalgates", NVLConfig.TIP_COLOR));
    }
}
