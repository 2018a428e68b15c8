/*
 * Thread started by CheckTask that calls z and then v on an external singleton, off the handler
 * thread.
 */
package app.location.monitor;

public class ProbeThread extends Thread {
    public final NetworkMonitor.CheckTask task;

    public ProbeThread(NetworkMonitor.CheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        super.run();

        com.baidu.location.c.d.B().z();
        com.baidu.location.c.d.B().v();
    }
}
