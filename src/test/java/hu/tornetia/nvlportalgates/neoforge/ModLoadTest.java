/*
 * Starts the shared game and checks what the mod registered: five blocks, each with a block item,
 * two more items, five block entity types, a menu type, four sounds and a data component type. It
 * also checks the exact contents of the mod's creative tab and the direction of its two network
 * payloads. It then opens a controller to confirm that the menu type is bound to its screen.
 * Finally it checks the client log for the logger's separator line.
 */
package hu.tornetia.nvlportalgates.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller.NVLPGControllerScreen;
import hu.tornetia.nvlportalgates.neoforge.setup.NVLBlockMenuRegistry;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

/**
 * Job 1: the mod loads as NeoForge loads it
 */
class ModLoadTest {
    /**
     * Builds an id in the mod's namespace from a path.
     */
    private static ResourceLocation rl(String path) {
        return ResourceLocation.fromNamespaceAndPath("nvlportalgates", path);
    }

    @Test
    void registersEverythingAndFillsItsTab() throws Exception {
        GameDriver.start();
        List<String> blocks = List.of("nvl_block_pgcolumn", "nvl_block_pgcontroller", "nvl_block_pg_inter_controller", "nvl_block_pgportal", "nvl_block_pg_inter_portal");
        for (String b : blocks) {
            assertNotNull(BuiltInRegistries.BLOCK.get(rl(b)), b);
            assertInstanceOf(BlockItem.class, BuiltInRegistries.ITEM.get(rl(b)), b);
        }
        assertNotNull(BuiltInRegistries.ITEM.get(rl("nvl_item_logo")));
        assertNotNull(BuiltInRegistries.ITEM.get(rl("nvl_item_pgcs")));
        for (String be : List.of("nvl_be_pgcolumn", "nvl_be_pgcontroller", "nvl_be_pg_inter_controller", "nvl_be_pgportal", "nvl_be_pg_inter_portal")) {
            assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(rl(be)), be);
        }
        assertNotNull(BuiltInRegistries.MENU.get(rl("nvl_pg_controller_menu")));
        for (String s : List.of("portal", "portal-start", "portal-stop", "portal-teleport")) {
            assertNotNull(BuiltInRegistries.SOUND_EVENT.get(rl(s)), s);
        }
        assertNotNull(BuiltInRegistries.DATA_COMPONENT_TYPE.get(rl("pgcs_properties")));

        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(rl("nvl_tools_tab"));
        // The order is checked exactly: three blocks, then the storage device. The portal blocks
        // and the logo item are not in the tab.
        assertEquals(List.of("nvl_block_pgcolumn", "nvl_block_pgcontroller", "nvl_block_pg_inter_controller", "nvl_item_pgcs"),
                ModLoader.TAB_CONTENTS.get(tab).stream().map(ItemStack::getItem).map(i -> BuiltInRegistries.ITEM.getKey(i).getPath()).toList());

        // gtb_to_client must be registered and must not go to the server; pg_to_server must go to
        // the server.
        assertTrue(PayloadRegistrar.PAYLOADS.get(rl("gtb_to_client")) != null && !PayloadRegistrar.PAYLOADS.get(rl("gtb_to_client")).toServer());
        assertTrue(PayloadRegistrar.PAYLOADS.get(rl("pg_to_server")).toServer());

        // the menu type has its screen: opening a controller shows it
        GameDriver.run("place 0 64 0 nvlportalgates:nvl_block_pgcontroller", "use 0 64 0");
        assertInstanceOf(NVLPGControllerScreen.class, GameDriver.game.mc.screen);
        assertEquals(NVLBlockMenuRegistry.MENU_PG_CONTROLLER.get(), GameDriver.game.mc.player.containerMenu.getType());

        // The client log is written under the game folder that GameDriver created.
        String log = Files.readString(GameDriver.gameDir.resolve("logs/NVL/nvlportalgates_C.txt"));
        assertTrue(log.contains("Logger: ----"), log);
    }
}
