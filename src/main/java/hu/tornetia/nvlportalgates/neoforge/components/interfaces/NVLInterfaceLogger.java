/*
 * Lets implementers log through the shared config logger, tagging each line with their runtime
 * simple class name.
 */
package hu.tornetia.nvlportalgates.neoforge.components.interfaces;

import hu.tornetia.nvlportalgates.neoforge.setup.NVLConfig;

@SuppressWarnings("unused")
public interface NVLInterfaceLogger {
    default void logLine(String msg) {
        NVLConfig.nvlLogger.logLine(this.getClass().getSimpleName(), msg);
    }
}
