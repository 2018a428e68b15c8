// Stand-in for the V5 terminal's remote printer service (an AIDL interface of the device, not in the first commit and
// not served): the device is not rebuilt; only the member PrintKernel calls.
package printer.remote.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/** The V5 terminal's printer: raw print data is printed as it is sent; callback may be null. */
public interface RemotePrinterService extends IInterface {

    void sendRawData(byte[] data, IInterface callback) throws RemoteException;
}
