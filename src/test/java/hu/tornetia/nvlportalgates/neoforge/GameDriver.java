/*
 * Test helper: starts the stand-in game once per test JVM in a temporary game folder and plays
 * commands through its own command path, returning what the game printed.
 */
package hu.tornetia.nvlportalgates.neoforge;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;
import net.neoforged.fml.loading.FMLLoader;

final class GameDriver {
    static Path gameDir;
    static Main game;
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    private GameDriver() {
    }

    static synchronized Main start() throws Exception {
        if (game == null) {
            gameDir = Files.createTempDirectory("nvlgame");
            FMLLoader.setGamePath(gameDir);
            System.setOut(new PrintStream(OUT, true, StandardCharsets.UTF_8));
            game = Main.start();
        }
        return game;
    }

    /**
     * Plays the lines and returns what they printed
     */
    static String run(String... lines) throws Exception {
        start();
        OUT.reset();
        for (String l : lines) {
            game.command(l);
        }
        return OUT.toString(StandardCharsets.UTF_8);
    }

    /**
     * A stone floor at y 63 under x, z from (x1, z1) to (x2, z2)
     */
    static void floor(int x1, int z1, int x2, int z2) throws Exception {
        for (int x = x1; x <= x2; x++) {
            for (int z = z1; z <= z2; z++) {
                run("place " + x + " 63 " + z + " minecraft:stone");
            }
        }
    }

    /**
     * A controller at x 64 z with two columns above it and a partner stack of three columns 4 blocks north
     */
    static void frame(int x, int z, String controller) throws Exception {
        run("place " + x + " 64 " + z + " nvlportalgates:" + controller,
                "place " + x + " 65 " + z + " nvlportalgates:nvl_block_pgcolumn",
                "place " + x + " 66 " + z + " nvlportalgates:nvl_block_pgcolumn",
                "place " + x + " 64 " + (z - 4) + " nvlportalgates:nvl_block_pgcolumn",
                "place " + x + " 65 " + (z - 4) + " nvlportalgates:nvl_block_pgcolumn",
                "place " + x + " 66 " + (z - 4) + " nvlportalgates:nvl_block_pgcolumn");
    }
}
