/*
 * Writes timestamped lines to a mod log file chosen by side: "C" lines go to nvlportalgates_C and
 * all others to nvlportalgates_D. Both file handles are static, so all instances share them, and
 * each is prepared, clearing earlier contents, only on its first use. Creating an instance writes
 * a separator and a timestamp, which also triggers that preparation for the current side.
 */
package hu.tornetia.nvlportalgates.fabric.components.modules;

import hu.tornetia.nvlportalgates.fabric.components.helpers.NVLHelperSide;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class NVLModuleLogger {

    private static File cfh;

    private static File sfh = null;
    private static final Boolean EnableLogging = true;

    public NVLModuleLogger() {
        String timeStamp = new SimpleDateFormat("yyyy.MM.dd, HH:mm:ss.SSS").format(Calendar.getInstance().getTime());

        logLine("Logger", "--------------------------------------------------------------------------------");
        logLine("Logger", timeStamp);
    }

    public void logLine(String Module, String Message) {

        if (EnableLogging){

            // A new formatter is built per call; each line reads like "[yyyy.MM.dd, HH:mm:ss.SSS]
            // Module: Message".
            String timeStamp = new SimpleDateFormat("yyyy.MM.dd, HH:mm:ss.SSS").format(Calendar.getInstance().getTime());

            String part = NVLHelperSide.GetSide();

            if (part.equals("C")) {
                // The handle is prepared once, so later lines append to the same file instead of
                // clearing it again.
                if (cfh == null) cfh = NVLModuleFileHandler.prepareNVLLogFile("nvlportalgates_" + part);
                feedIntoLog(cfh, "[" + timeStamp + "] " + Module + ": " + Message);
            } else {
                if (sfh == null) sfh = NVLModuleFileHandler.prepareNVLLogFile("nvlportalgates_" + part);
                feedIntoLog(sfh, "[" + timeStamp + "] " + Module + ": " + Message);
            }

        }

    }

    private void feedIntoLog(File lfh, String Message) {
        try {
            // The file is opened in append mode and closed for every line, so nothing stays
            // buffered between calls; an IO failure only warns and that line is lost.
            PrintWriter out = new PrintWriter(new FileWriter(lfh, true));
            out.println(Message);
            out.close();
        } catch (IOException e) {
            NVLModuleFileHandler.syslog.warn("NVLLogger: IO Exception:" + e);
        }
    }

}
