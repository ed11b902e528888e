/*
 * Lets any implementer write to the shared mod log, tagged with the runtime class's simple name,
 * so each subclass logs under its own name.
 */
package hu.tornetia.nvlportalgates.fabric.components.interfaces;

import hu.tornetia.nvlportalgates.fabric.setup.NVLConfig;

public interface NVLInterfaceLogger {

    default void logLine(String msg){
        NVLConfig.nvlLogger.logLine(this.getClass().getSimpleName(), msg);
    }

}
