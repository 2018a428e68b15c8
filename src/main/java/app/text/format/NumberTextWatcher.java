/*
 * Reformats the number in an EditText after each edit. onTextChanged records whether the text
 * holds the decimal separator; afterTextChanged strips grouping separators and, when the value has
 * a fractional part, rewrites the field through the decimal or integer pattern, shifting the
 * cursor by the change in length. The listener can veto formatting per edit and is told after
 * every attempt.
 */
package app.text.format;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.ParseException;

public class NumberTextWatcher implements TextWatcher{

    public static final String TAG = "NumberTextWatcher";

    public Listener listener;

    public DecimalFormat decimalFormat;
    public DecimalFormat integerFormat;
    public EditText editText;
    public boolean hasDecimalPoint;

    public interface Listener {
        public boolean shouldFormat(Editable s);
        public void onTextFormatted(Editable s);

        void beforeTextChanged(CharSequence s, int start, int count, int after);
    }

    public NumberTextWatcher(EditText editText, Listener listener) {
        // Keeps one to two fraction digits, e.g. 1.456 formats as "1.46".
        decimalFormat = new DecimalFormat("##0.0#");
        decimalFormat.setDecimalSeparatorAlwaysShown(true);
        integerFormat = new DecimalFormat("###");
        this.editText = editText;
        hasDecimalPoint = false;
        this.listener = listener;
    }

    public static void warmUpParser(String[] strs) {
        DecimalFormat decimalFormat = new DecimalFormat("###.0#");
        try {
            decimalFormat.parse("0.99");
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Detached so the setText calls below do not re-enter this method; the finally block
        // reattaches it on every path, the early returns included.
        editText.removeTextChangedListener(this);
        try {
            if(this.listener != null && !this.listener.shouldFormat(s)) {
                return;
            }
            int inilen, endlen;
            inilen = editText.getText().length();
            // With a comma grouping separator, "1,234.5" becomes "1234.5" before parsing.
            String v = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().getGroupingSeparator()), "");
            double d = Double.valueOf(v);
            // Whole values such as "12" or "12.0" are left as typed, though the listener is still
            // notified in finally.
            if (d - Math.floor(d) == 0) {
                return;
            } else {
                Number n = decimalFormat.parse(v);
                int cp = editText.getSelectionStart();
                if (hasDecimalPoint) {
                    editText.setText(decimalFormat.format(n));
                } else {
                    editText.setText(integerFormat.format(n));
                }
                endlen = editText.getText().length();
                // E.g. cursor 5 in "1.456" (length 5) rewritten to "1.46" (length 4) gives sel = 5
                // + (4 - 5) = 4, the new end.
                int sel = (cp + (endlen - inilen));
                if ( sel > 0 && sel <= editText.getText().length())
                    editText.setSelection(sel);
                else {
                    // place cursor before the last character
                    editText.setSelection(editText.getText().length() - 1);
                }
            }

        } catch (NumberFormatException nfe) {
            // leave the text as typed
        } catch (ParseException e) {
            // leave the text as typed
        } finally {
            if (this.listener != null) {
                listener.onTextFormatted(s);
            }
            editText.addTextChangedListener(this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if(this.listener != null) {
            this.listener.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs before afterTextChanged for the same edit and picks which pattern it uses.
        hasDecimalPoint = s.toString().contains(String.valueOf(decimalFormat.getDecimalFormatSymbols().getDecimalSeparator()));
    }
}
