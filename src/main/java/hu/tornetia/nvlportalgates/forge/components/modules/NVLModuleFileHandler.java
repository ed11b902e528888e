/*
 * Prepares an empty text log file for a given name under logs/NVL in the game folder. It creates
 * the folder if it is absent and deletes any earlier file, so each run starts fresh. Failures only
 * go to the system logger, and the File handle is returned either way.
 */
package hu.tornetia.nvlportalgates.forge.components.modules;

import com.mojang.logging.LogUtils;

import hu.tornetia.nvlportalgates.forge.components.helpers.NVLHelperSide;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;

public class NVLModuleFileHandler {
    public static Logger syslog = LogUtils.getLogger();

    public static File prepareNVLLogFile(String Name) {
        String baseDir = NVLHelperSide.GetGameFolder() + "/";
        // A game folder of "." would give "./", so the prefix is dropped and the paths stay
        // relative to the working directory.
        if (baseDir.equals("./")) {
            baseDir = "";
        }
        syslog.debug("Basedir: [" + baseDir + "]");
        File h;
        File fld = new File(baseDir + "logs/NVL");
        if (!fld.exists()) {
            syslog.debug("MKDir:" + fld.getAbsolutePath() + ": " + fld.mkdir());
        }
        h = new File(baseDir + "logs/NVL/" + Name + ".txt");

        if (h.exists()) {
            if (h.delete()) {
                syslog.debug("Cleared previous");
            } else {
                syslog.warn("Could not clear previous");
            }
        }

        // If the delete failed, the file still exists, so creation is skipped and new lines are
        // appended to the old contents.
        if (!h.exists()) {
            try {
                syslog.debug("CreateFile " + h.getAbsolutePath() + ": " + h.createNewFile());
            } catch (IOException ex) {
                syslog.warn("CreateFile exception: " + ex);
            }
        }

        return h;
    }
}
