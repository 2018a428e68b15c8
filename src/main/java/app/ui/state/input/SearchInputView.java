/*
 * Sets up a text field as a search box: it forces plain text input and a Search keyboard action,
 * and checks the current text through a replaceable validator. An optional second view forwards
 * its clicks to a replaceable consumer. Both the validator and the consumer are read at event
 * time, so the setters take effect for later events without rebinding any listener.
 */
package app.ui.state.input;

import static util.check.Preconditions.checkNotNull;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.base.Consumer;
import app.common.base.Function;

/**
 * 搜索输入框.
 */
public class SearchInputView implements SearchInputContract {

    public final EditText editText;
    public final View clickView;

    public Consumer<View> clickListener;
    /**
     * Called with the field's current text on every validate() and on each Search action; it must
     * be non-null by then.
     */
    public Function<CharSequence, Boolean> validator;

    public SearchInputView(@NonNull EditText editText, @NonNull final Function<CharSequence, Boolean> validator) {
        // Without a click view no click listener is installed, so setClickListener has no effect
        // on instances built this way.
        this(editText, validator, null, null);
    }

    public SearchInputView(@NonNull EditText editText, @NonNull final Function<CharSequence, Boolean> validator,
                           @Nullable View clickView, @Nullable Consumer<View> clickListener) {
        super();
        this.editText = editText;
        this.clickView = clickView;
        this.clickListener = clickListener;
        this.validator = validator;

        // Plain text class without the multi-line flag keeps the field single line, so Enter
        // reports the editor action set on the next line.
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        this.editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        this.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true, consuming the Search action, only when the text passes validation;
                // invalid text or any other action returns false and leaves the event to default
                // handling. Validation is the only work done here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && validate()) {
                    return true;
                }
                return false;
            }
        });

        if (this.clickView != null) {
            this.clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The consumer field is read at click time, so a listener set after
                    // construction is used; checkNotNull guards one that was never set.
                    checkNotNull(SearchInputView.this.clickListener, "").accept(v);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public boolean validate() {
        // Converting to String gives the validator a fixed copy of the text rather than the live
        // Editable.
        return validator.apply(editText.getText().toString());
    }

    @Override
    public Context getContext() {
        return this.editText.getContext();
    }

    @Override
    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public View getClickView() {
        return clickView;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setClickListener(Consumer<View> clickListener) {
        this.clickListener = clickListener;
    }

    public void setValidator(@NonNull Function<CharSequence, Boolean> validator) {
        this.validator = validator;
    }
}
