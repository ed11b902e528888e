/*
 * Prepares a fresh per-name text log file under logs/NVL in the game folder, creating the folder
 * if it is absent and deleting any earlier file first, so each run starts with an empty file.
 * Failures are only reported to the platform logger, and the File is returned even if creating it
 * failed.
 */
package hu.tornetia.nvlportalgates.neoforge.components.modules;

import com.mojang.logging.LogUtils;

import hu.tornetia.nvlportalgates.neoforge.components.helpers.NVLHelperSide;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;

public class NVLModuleFileHandler {
    @SuppressWarnings("SpellCheckingInspection")
    static public Logger syslog = LogUtils.getLogger();

    public static File prepareNVLLogFile(String Name) {
        String baseDir = NVLHelperSide.GetGameFolder() + "/";
        // A game folder of "." gives "./" here, and dropping it makes the paths plain relative
        // ones such as "logs/NVL/name.txt".
        if (baseDir.equals("./")) baseDir = "";
        File fld = new File(baseDir + "logs/NVL");
        if (!(fld.exists())) {
            syslog.debug("MKDir:{}: {}", fld.getAbsolutePath(), fld.mkdir());
        }
        File fh = new File(baseDir + "logs/NVL/" + Name + ".txt");
        if (fh.exists()) {
            if (fh.delete()) {
                syslog.debug("Cleared previous");
            } else {
                syslog.warn("Could not clear previous");
            }
        }
        if (!(fh.exists())) {
            try {
                syslog.debug("CreateFile {}: {}", fh.getAbsolutePath(), fh.createNewFile());
            } catch (IOException e) {
                syslog.warn("CreateFile exception: {}", String.valueOf(e));
            }
        }
        return (fh);
    }
}
