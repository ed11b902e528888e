/*
 * Lets any implementing class write to the shared mod log, with each line tagged by that class's
 * simple name.
 */
package hu.tornetia.nvlportalgates.forge.components.interfaces;

import hu.tornetia.nvlportalgates.forge.setup.NVLConfig;

public interface NVLInterfaceLogger {
    default void logLine(String msg) {
        NVLConfig.nvlLogger.logLine(this.getClass().getSimpleName(), msg);
    }
}
