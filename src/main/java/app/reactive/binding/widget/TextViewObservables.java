/*
 * Turns a TextView's edits into an RxJava Observable. Each subscription adds its own TextWatcher,
 * emits the current text, and then emits every change until it is disposed.
 */
package app.reactive.binding.widget;

import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.Observable;

/**
 * Observables of a TextView's text.
 */
public final class TextViewObservables {

    private TextViewObservables() {
    }

    /**
     * Emits the current text on subscription and then every change. Must be subscribed on the main
     * thread; disposing removes the watcher.
     */
    public static Observable<CharSequence> textChanges(final TextView view) {
        return Observable.create(emitter -> {
            // Off the main thread the subscriber gets an error instead of an exception, and no
            // watcher is added.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                emitter.onError(new IllegalStateException("Expected to be called on the main thread"));
                return;
            }
            final TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Skips emissions that arrive after disposal.
                    if (!emitter.isDisposed()) {
                        emitter.onNext(s);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            view.addTextChangedListener(watcher);
            // Runs on dispose and removes only this subscription's watcher.
            emitter.setCancellable(() -> view.removeTextChangedListener(watcher));
            // Emitted after the watcher is added, so no edit is missed between reading the text
            // and listening for changes.
            emitter.onNext(view.getText());
        });
    }
}
