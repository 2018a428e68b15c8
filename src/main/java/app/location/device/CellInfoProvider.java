package app.location.device;

import android.content.Context;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * The cell the device is registered on (TelephonyManager's cell info) at the time it is created,
 * in the form a Skyhook location request carries a tower: gsm-tower, umts-tower or lte-tower
 * (Skyhook's XML location API).
 */
public class CellInfoProvider {

    public String tower;
    public String cellTag;
    public String signalTag;
    public int mcc = CellInfo.UNAVAILABLE;
    public int mnc = CellInfo.UNAVAILABLE;
    public int lac = CellInfo.UNAVAILABLE;
    public long ci = CellInfo.UNAVAILABLE;
    public int dbm;

    @SuppressWarnings("MissingPermission")
    public CellInfoProvider() {
        List<CellInfo> cells = null;
        try {
            TelephonyManager tm = (TelephonyManager) com.baidu.location.f.d().getSystemService(Context.TELEPHONY_SERVICE);
            cells = tm == null ? null : tm.getAllCellInfo();
        } catch (SecurityException e) {
            // no location permission: no cell
        }
        if (cells == null) {
            return;
        }
        for (CellInfo cell : cells) {
            if (!cell.isRegistered()) {
                continue;
            }
            if (cell instanceof CellInfoGsm) {
                CellIdentityGsm id = ((CellInfoGsm) cell).getCellIdentity();
                set("gsm-tower", "ci", "rssi", id.getMcc(), id.getMnc(), id.getLac(), id.getCid(), ((CellInfoGsm) cell).getCellSignalStrength().getDbm());
            } else if (cell instanceof CellInfoWcdma) {
                CellIdentityWcdma id = ((CellInfoWcdma) cell).getCellIdentity();
                set("umts-tower", "ci", "rscp", id.getMcc(), id.getMnc(), id.getLac(), id.getCid(), ((CellInfoWcdma) cell).getCellSignalStrength().getDbm());
            } else if (cell instanceof CellInfoLte) {
                CellIdentityLte id = ((CellInfoLte) cell).getCellIdentity();
                set("lte-tower", "eucid", "rsrp", id.getMcc(), id.getMnc(), id.getTac(), id.getCi(), ((CellInfoLte) cell).getCellSignalStrength().getDbm());
            } else {
                continue;
            }
            return;
        }
    }

    private void set(String tower, String cellTag, String signalTag, int mcc, int mnc, int lac, long ci, int dbm) {
        this.tower = tower;
        this.cellTag = cellTag;
        this.signalTag = signalTag;
        this.mcc = mcc;
        this.mnc = mnc;
        this.lac = lac;
        this.ci = ci;
        this.dbm = dbm;
    }

    /** A registered cell whose network and cell ids are known. */
    public boolean isValid() {
        return tower != null && mcc != CellInfo.UNAVAILABLE && mnc != CellInfo.UNAVAILABLE && ci != CellInfo.UNAVAILABLE;
    }

    /** An LTE tower is named by its cell id alone (eucid); GSM and UMTS towers by lac and ci. */
    public String toXml() {
        String lacXml = tower.equals("lte-tower") ? "" : "<lac>" + lac + "</lac>\n";
        return "<" + tower + ">\n<mcc>" + mcc + "</mcc>\n<mnc>" + mnc + "</mnc>\n" + lacXml + "<" + cellTag + ">" + ci + "</" + cellTag
                + ">\n<" + signalTag + ">" + dbm + "</" + signalTag + ">\n</" + tower + ">\n";
    }

    /** mcc|mnc|lac|ci of the cell, kept with the session record. */
    public String getCellSummary() {
        return mcc + "|" + mnc + "|" + lac + "|" + ci;
    }
}
