/* Stand-in for FML's SidedThreadGroup: the thread group of one logical side, making its threads. */
package net.neoforged.fml.util.thread;

import java.util.concurrent.ThreadFactory;

public class SidedThreadGroup extends ThreadGroup implements ThreadFactory {
    SidedThreadGroup(String name) {
        super(name);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread t = new Thread(this, runnable, getName() + " thread");
        t.setDaemon(true);
        return t;
    }
}
