/*
 * Declares an item that is left out of the creative tab listing.
 */
package hu.tornetia.nvlportalgates.fabric.Items;

import hu.tornetia.nvlportalgates.fabric.components.base_classes.NVLItem;

public class NVLItemLogo extends NVLItem {

    public NVLItemLogo() {
        setRegisterCreativeTab(false);
    }
}
