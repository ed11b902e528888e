/*
 * An item that opts out of being listed in the creative tab.
 */
package hu.tornetia.nvlportalgates.neoforge.Items;

import hu.tornetia.nvlportalgates.neoforge.components.base_classes.NVLItem;

public class NVLItemLogo extends NVLItem {

    public NVLItemLogo() {
        super();
        setRegisterCreativeTab(false);
    }
}
