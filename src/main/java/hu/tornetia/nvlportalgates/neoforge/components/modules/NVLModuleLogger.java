/*
 * Appends timestamped lines to per-side log files, one for side "C" and one shared by any other
 * side value, each created lazily on its first write through the file handler. Every write opens
 * its file in append mode and closes it again, so no stream stays open between calls. Construction
 * writes a separator line and a start timestamp.
 */
package hu.tornetia.nvlportalgates.neoforge.components.modules;

import hu.tornetia.nvlportalgates.neoforge.components.helpers.NVLHelperSide;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressWarnings("BooleanMethodIsAlwaysInverted")
public class NVLModuleLogger {

    /**
     * Each handle stays null until its side first logs; prepareNVLLogFile then wipes any previous
     * file, so that wipe happens once per run per side.
     */
    private static File cfh;  //CLIENT
    private static File sfh = null; //SERVER
    private final static Boolean EnableLogging = true;

    public NVLModuleLogger() {
        String timeStamp = new SimpleDateFormat("yyyy.MM.dd, HH:mm:ss.SSS").format(Calendar.getInstance().getTime());
        logLine("Logger", "--------------------------------------------------------------------------------");
        logLine("Logger", timeStamp);
    }

    public void logLine(String module, String message) {
        if (EnableLogging) {
            String timeStamp = new SimpleDateFormat("yyyy.MM.dd, HH:mm:ss.SSS").format(Calendar.getInstance().getTime());
            String part = NVLHelperSide.GetSide();
            if (part.equals("C")) {
                if (cfh == null) {
                    cfh = NVLModuleFileHandler.prepareNVLLogFile("nvlportalgates_" + part);
                }
                feedIntoLog(cfh, "[" + timeStamp + "] " + module + ": " + message);
            } else {
                if (sfh == null) {
                    sfh = NVLModuleFileHandler.prepareNVLLogFile("nvlportalgates_" + part);
                }
                feedIntoLog(sfh, "[" + timeStamp + "] " + module + ": " + message);
            }
        }
    }

    @SuppressWarnings("SpellCheckingInspection")
    private void feedIntoLog(File lfh, String Message) {
        try {
            // Append mode keeps earlier lines, and IO errors go to the platform logger instead of
            // being thrown to the caller.
            PrintWriter out = new PrintWriter(new FileWriter(lfh, true));
            out.println(Message);
            out.close();
        } catch (IOException e) {
            NVLModuleFileHandler.syslog.warn("NVLLogger: IO Exception:{}", String.valueOf(e));
        }
    }
}
