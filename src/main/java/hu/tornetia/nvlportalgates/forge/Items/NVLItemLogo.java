/*
 * An NVLItem whose constructor switches off its creative-tab registration flag.
 */
package hu.tornetia.nvlportalgates.forge.Items;

import hu.tornetia.nvlportalgates.forge.components.base_classes.NVLItem;

public class NVLItemLogo extends NVLItem {
	public NVLItemLogo() {
		super();
		this.setRegisterCreativeTab(false);
	}
}
