package hu.tornetia.nvlportalgates.neoforge;

import hu.tornetia.nvlportalgates.neoforge.blocks.pgcontroller.NVLPGCoordinateStore;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.fml.util.thread.SidedThreadGroups;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The mod's logger: one file per side under logs/NVL in the game folder. Runs in its own JVM
 *  (surefire reuseForks=false), since the logger keeps its files in static fields. */
class LoggerTest {
    private static final String STAMP = "\\[\\d{4}\\.\\d\\d\\.\\d\\d, \\d\\d:\\d\\d:\\d\\d\\.\\d{3}] ";

    @TempDir
    Path gameDir;

    @Test
    void logLinesGoToThePerSideFile() throws Exception {
        // The game has its logs folder before mods load; a stale client log from a previous run is wiped.
        Path nvl = Files.createDirectories(gameDir.resolve("logs/NVL"));
        Files.writeString(nvl.resolve("nvlportalgates_C.txt"), "stale\n");
        FMLLoader.setGamePath(gameDir);

        new NVLPGCoordinateStore("broken");
        Thread server = SidedThreadGroups.SERVER.newThread(() -> new NVLPGCoordinateStore("bad;"));
        server.start();
        server.join();

        List<String> client = Files.readAllLines(nvl.resolve("nvlportalgates_C.txt"));
        assertEquals(3, client.size(), client.toString());
        assertTrue(client.get(0).matches(STAMP + "Logger: -{80}"), client.get(0));
        assertTrue(client.get(1).matches(STAMP + "Logger: \\d{4}\\.\\d\\d\\.\\d\\d, .*"), client.get(1));
        assertTrue(client.get(2).matches(STAMP + "NVLPGCoordinateStore: restoreFromPackedString:invalid item:broken"), client.get(2));

        List<String> serverLog = Files.readAllLines(nvl.resolve("nvlportalgates_S.txt"));
        assertEquals(1, serverLog.size(), serverLog.toString());
        assertTrue(serverLog.get(0).matches(STAMP + "NVLPGCoordinateStore: restoreFromPackedString:invalid item:bad"), serverLog.get(0));
    }
}
