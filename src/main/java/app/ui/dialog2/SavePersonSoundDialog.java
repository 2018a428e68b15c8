/*
 * Prompts for a name in a dialog whose text field and title view come from an inflated layout.
 * Callers pre-fill the field and the title through chained setters, call show, and read the text
 * back with getInputName. Showing also raises the keyboard on the field and places the cursor
 * after any pre-filled text.
 */
package app.ui.dialog2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brisatix.rennevel.R;
import com.brisatix.ui.dialog.BaseDialog;

import app.device.ui.InputMethodUtils;

public class SavePersonSoundDialog extends BaseDialog<SavePersonSoundDialog> {
    public EditText edtName;
    public TextView tvTitle;

    public SavePersonSoundDialog(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_save_person_sound, null);
        this.edtName = (EditText) contentView.findViewById(com.weltanix.lakala.R.id.edt_name);
        this.tvTitle = (TextView) contentView.findViewById(com.weltanix.lakala.R.id.tv_title);
        setContent(contentView);
        // Tapping outside the dialog cancels it.
        getDialog().setCanceledOnTouchOutside(true);
    }

    public String getInputName() {
        return this.edtName.getText().toString();
    }

    public SavePersonSoundDialog setInputName(String name) {
        // Null or empty names are ignored, so the field keeps whatever text it already has.
        if (!TextUtils.isEmpty(name)) {
            this.edtName.setText(name);
        }
        return this;
    }

    @Override
    public SavePersonSoundDialog setTitle(String title) {
        // Writes to the layout's own title view rather than the base dialog's title; a null or
        // empty title leaves it unchanged.
        if (!TextUtils.isEmpty(title)) {
            this.tvTitle.setText(title);
        }
        return this;
    }

    @Override
    public boolean show() {
        boolean shown = super.show();
        // Runs after super.show so the field is on screen when the keyboard is requested. The
        // cursor then moves to the end of any text, for example to position 5 for a five-character
        // name.
        InputMethodUtils.showSoftInput(this.edtName);
        String inputName = getInputName();
        if (!TextUtils.isEmpty(inputName)) {
            this.edtName.setSelection(inputName.length());
        }
        return shown;
    }
}
