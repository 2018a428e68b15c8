/*
 * Thread that makes one call, v, on an external singleton and holds a MainController given at
 * construction.
 */
package app.location.monitor;

public class SyncThread extends Thread {
    public final MainController target;

    public SyncThread(MainController target) {
        this.target = target;
    }

    @Override
    public void run() {
        super.run();

        com.baidu.location.c.d.B().v();
    }
}
