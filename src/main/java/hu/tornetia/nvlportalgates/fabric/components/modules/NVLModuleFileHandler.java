/*
 * Prepares a fresh text file named after the argument under logs/NVL in the game directory and
 * returns it for later appending. The result of each filesystem step goes to the shared slf4j
 * logger, which other classes also use for their warnings.
 */
package hu.tornetia.nvlportalgates.fabric.components.modules;

import com.mojang.logging.LogUtils;

import hu.tornetia.nvlportalgates.fabric.components.helpers.NVLHelperSide;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;

public class NVLModuleFileHandler {

    public static Logger syslog = LogUtils.getLogger();

    public static File prepareNVLLogFile(String Name){

        String baseDir = NVLHelperSide.GetGameFolder() + "/";
        // A game directory of "." yields relative paths instead of "./logs/...".
        if (baseDir.equals("./")) baseDir = "";
        syslog.debug("Basedir: [{}]", baseDir );

        File fld = new File(baseDir + "logs/NVL");
        // mkdir creates only the last directory, so logs must already exist for NVL to be created.
        if (!fld.exists())
            syslog.debug("MKDir:{}: {}", fld.getAbsolutePath(), fld.mkdir());

        File fh = new File(baseDir + "logs/NVL/" + Name + ".txt");

        // Deleting any existing file makes every run start with an empty log.
        if (fh.exists()) {
            if(fh.delete()){
                syslog.debug("Cleared previous");
            } else {
                syslog.warn("Could not clear previous");
            }
        }

        if (!fh.exists()){
            try{
                syslog.debug("CreateFile {}: {}", fh.getAbsolutePath(), fh.createNewFile());
            } catch (IOException e) {
                syslog.warn("CreateFile exception: {}", String.valueOf(e));
            }
        }

        // The File is returned even if deletion or creation failed; a later append write can still
        // create it.
        return fh;
    }


}
