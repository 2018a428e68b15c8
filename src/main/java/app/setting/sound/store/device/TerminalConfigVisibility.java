/*
 * Turns a list of terminal configs into an Android view visibility value, so a view shows only
 * when there are configs.
 */
package app.setting.sound.store.device;

import android.view.View;

import com.brisatix.rennevel.ui.setting.sound.store.domain.model.TerminalConfig;

import java.util.List;

public class TerminalConfigVisibility implements VisibilityProvider {

    public List<TerminalConfig> terminalConfigs;

    public TerminalConfigVisibility(List<TerminalConfig> terminalConfigs) {
        this.terminalConfigs = terminalConfigs;
    }

    @Override
    public int getVisibility() {
        // Null and empty lists both give GONE; a list with one entry or more gives VISIBLE.
        return terminalConfigs != null && !terminalConfigs.isEmpty() ? View.VISIBLE : View.GONE;
    }

    @Override
    public int getHiddenVisibility() {
        // The hidden state is GONE whatever the list holds.
        return View.GONE;
    }
}
