/*
 * Server-side world helpers: forcing the chunk around a block position to load or release, turning
 * a world's dimension identifier path into a display name, and finding a server world by that
 * name. getWorldByName compares against GetDimensionName, so the name passed in must use the same
 * capitalization.
 */
package hu.tornetia.nvlportalgates.fabric.components.helpers;

import java.util.Locale;
import java.util.Objects;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2791;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public class NVLHelperWorld {

    public static void forceChunk(class_3218 tgt_world, class_2338 pos, boolean add){
        // A null world or position is ignored without any log.
        if ((tgt_world == null) || (pos == null)) return;
        class_2791 chunk = tgt_world.method_22350(pos);
        tgt_world.method_14178().method_12124(chunk.method_12004(), add);
    }

    public static String GetDimensionName(class_1937 world){
        String r = "";

        if (world != null) {
            String n = world.method_8597().comp_655().method_12832();
            // Only the first letter is uppercased and the rest lowercased, so the path
            // "the_nether" becomes "The_nether".
            r = n.substring(0,1).toUpperCase(Locale.ROOT) + n.substring(1).toLowerCase(Locale.ROOT);
        }
        return r;

    }

    public static class_3218 getWorldByName(class_1937 myworld, String tgtName){
        class_3218 r = null;
        // A client-side world returns null because there is no server to search.
        if ((myworld == null) || (myworld.field_9236)) return r;
        MinecraftServer server = Objects.requireNonNull(myworld.method_8503());
        for(class_3218 t : server.method_3738()){
            // There is no break, so if two worlds give the same name the last one in iteration
            // order wins.
            if (GetDimensionName(t).equals(tgtName)) {
                r = t;
            }
        }

        return r;
    }

}
