/*
 * Holds a controller, a button and a text view for a player screen and exposes each through a
 * getter. The context it reports comes from the button, so the button must not be null. Subclasses
 * provide updateProgress, and the onCancel callback from ResponseCallback is left empty.
 */
package app.player.view;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.brisatix.arch.controller.IController;

import app.callback.ResponseCallback;
import app.loading.ContextProvider;

public abstract class BaseVideoView implements ContextProvider, ResponseCallback {

    public static final String TAG = "Demo";

    public final IController controller;

    public final Button button;

    public final TextView textView;

    public BaseVideoView(IController controller, Button button, TextView textView) {
        this.controller = controller;
        this.button = button;
        this.textView = textView;
    }

    @Override
    public Context getContext() {
        return button.getContext();
    }

    public Button getButton() {
        return button;
    }

    public IController getController() {
        return controller;
    }

    public TextView getTextView() {
        return textView;
    }

    public abstract void updateProgress(int position);

    @Override
    public void onCancel() {

    }
}
