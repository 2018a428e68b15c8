// Stand-in for RxBinding 2 (com.jakewharton.rxbinding2.widget.RxTextView), which is not served:
// textChanges emits the view's current text, then the text after each change, on the main thread.
package com.jakewharton.rxbinding2.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.jakewharton.rxbinding2.InitialValueObservable;

import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public final class RxTextView {

    private RxTextView() {
    }

    /**
     * Unlike RxBinding, whose textChanges rejects a null view at once, this stub has no check, so
     * a null view only fails with a NullPointerException once something subscribes.
     */
    public static InitialValueObservable<CharSequence> textChanges(final TextView view) {
        return new InitialValueObservable<CharSequence>() {
            @Override
            protected void subscribeListener(final Observer<? super CharSequence> observer) {
                final Listener listener = new Listener(view, observer);
                observer.onSubscribe(listener);
                view.addTextChangedListener(listener);
            }

            @Override
            protected CharSequence getInitialValue() {
                return view.getText();
            }
        };
    }

    static final class Listener extends MainThreadDisposable implements TextWatcher {
        private final TextView view;
        private final Observer<? super CharSequence> observer;

        Listener(TextView view, Observer<? super CharSequence> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!isDisposed()) {
                observer.onNext(s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        protected void onDispose() {
            view.removeTextChangedListener(this);
        }
    }
}
