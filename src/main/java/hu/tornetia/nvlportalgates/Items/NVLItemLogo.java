/*
 * Defines a plain item whose constructor switches off its creative tab registration.
 */
package hu.tornetia.nvlportalgates.Items;

import hu.tornetia.nvlportalgates.components.base_classes.NVLItem;

public class NVLItemLogo extends NVLItem {

    public NVLItemLogo() {
        super();
        setRegisterCreativeTab(false);
    }

}
