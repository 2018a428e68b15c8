// Stand-in for the payment terminal's built-in printer service (an AIDL interface of the device, not in the first
// commit and not served): the device is not rebuilt; only the members PrintKernel calls.
package app.printer.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/** The H10 terminal's printer: raw print data is sent, then committed to print. */
public interface PrinterService extends IInterface {

    void sendRawData(byte[] data) throws RemoteException;

    void commitPrint() throws RemoteException;
}
