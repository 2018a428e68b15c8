package app.diagnosis;

import android.content.BroadcastReceiver;
import android.content.Context;

import app.rom.RomUtils;

/**
 * Voice broadcast diagnosis: on vendor ROMs (which restrict background apps) the user is led
 * through the system settings that keep broadcasts working. While such an automatic walk-through
 * runs, a receiver watches for the user coming back; it is dropped when the walk-through is over.
 */
public class SoundDiagnosisManager {

    private static final SoundDiagnosisManager INSTANCE = new SoundDiagnosisManager();

    private volatile boolean autoOptimizing;
    private Context receiverContext;
    private BroadcastReceiver receiver;

    public static SoundDiagnosisManager getInstance() {
        return INSTANCE;
    }

    /** ROMs whose background limits need the user's settings for broadcasts to keep working. */
    public boolean isVendorRom() {
        String rom = RomUtils.getRomName();
        return "Huawei".equals(rom) || "Xiaomi".equals(rom) || "OPPO".equals(rom) || "vivo".equals(rom);
    }

    public boolean isAutoOptimizing() {
        return autoOptimizing;
    }

    /** Unregisters the walk-through's receiver, if one is registered. */
    public synchronized void unregisterReceiver() {
        if (receiver != null && receiverContext != null) {
            try {
                receiverContext.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // already unregistered
            }
        }
        receiver = null;
        receiverContext = null;
        autoOptimizing = false;
    }
}
