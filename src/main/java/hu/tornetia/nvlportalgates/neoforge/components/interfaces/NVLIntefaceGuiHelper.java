package hu.tornetia.nvlportalgates.neoforge.components.interfaces;

import hu.tornetia.nvlportalgates.neoforge.components.helpers.NVLHelperTextUtils;

import net.minecraft.network.chat.Component;

public interface NVLIntefaceGuiHelper {

    /**
     * The translation key of a screen text; the screen hands it to Component.translatable
     */
    default String getT(String k){
        return "screen.nvlportalgates." + k;
    }

    default Component getTC(String k){
        return NVLHelperTextUtils.getLTT("screen", k);
    }

}
