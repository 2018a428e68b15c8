/*
 * Turns an on-screen KeyboardView into an amount keypad for one EditText. attachTo must run before
 * any key is handled: it stores the field, stops the system keyboard from opening and installs
 * keyListener. onKey edits the text at the cursor while keeping an amount format: one decimal
 * point, no redundant leading zeros and a cap on digits after the point. isZeroBlocked decides
 * where the case-48 key may go. The done key calls the optional OnConfirmListener, then hides the
 * keypad.
 */
package app.keyboard.number;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brisatix.refactoring.R;

import java.lang.reflect.Method;

import app.device.ui.InputMethodUtils;

/**
 * @Description: 金额输入框控制器
 */

public class NumberKeyboard {


    /**
     * 金额输入框输入完成事件监听器
     */
    public interface OnConfirmListener {

        /**
         * 金额输入框输入完成事件监听
         */
        void onConfirm();
    }

    public final Activity activity;
    public final KeyboardView keyboardView;
    public final Keyboard keyboard;
    public EditText inputField;
    public OnConfirmListener listener;

    public NumberKeyboard(Activity activity) {
        this.activity = activity;
        // Null when the layout has no keyboard_view; attachTo then only stores the field and wires
        // nothing.
        this.keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        this.keyboard = new Keyboard(activity, R.xml.keyboard_number);
    }

    public NumberKeyboard attachTo(EditText field) {
        this.inputField = field;
        if (keyboardView != null) {
            disableSoftInput();
            keyboardView.setKeyboard(keyboard);
            keyboardView.setPreviewEnabled(false);
            keyboardView.setEnabled(true);
            keyboardView.setOnKeyboardActionListener(keyListener);
        }
        return this;
    }

    /**
     * @param numberListener
     * @return 该类
     * @Description: 设置事件监听
     */
    public NumberKeyboard setListener(OnConfirmListener numberListener) {
        listener = numberListener;
        return this;
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        int visibility = keyboardView.getVisibility();
        // Both shown and invisible states go to GONE, which also releases the keypad's layout
        // space.
        if (visibility == View.INVISIBLE || visibility == View.VISIBLE) {
            keyboardView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        int visibility = keyboardView.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 禁用系统键盘
     */
    private void disableSoftInput() {
        // From Honeycomb on, setShowSoftInputOnFocus(false) is invoked by reflection so that focus
        // no longer opens the system keyboard; failures are printed and skipped, which leaves it
        // enabled. Older releases use TYPE_NULL instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(inputField, false);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            inputField.setInputType(InputType.TYPE_NULL);
        }

        InputMethodUtils.hideSoftInput(inputField);
    }


    /**
     * 键盘监听事件
     */
    public KeyboardView.OnKeyboardActionListener keyListener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = inputField.getText();
            // All edits happen at the selection start, and a selected range is never replaced.
            int start = inputField.getSelectionStart();
            try {
                switch (primaryCode) {
                    //删除事件
                    case Keyboard.KEYCODE_DELETE:
                        // Removes one character before the cursor; nothing happens at position 0.
                        if (editable != null && editable.length() > 0 && start > 0) {
                            editable.delete(start - 1, start);
                        }
                        break;
                    case Keyboard.KEYCODE_CANCEL:
                        hideKeyboard();
                        break;
                    case Keyboard.KEYCODE_DONE:
                        if (listener != null) {
                            listener.onConfirm();
                        }
                        hideKeyboard();
                        break;
                    case 46:
                        // Empty text becomes "0."; text without a point gets "0." when the cursor
                        // is at 0 and the key's own character otherwise; text that already has a
                        // point is left untouched.
                        String etStr = editable.toString();
                        if (TextUtils.isEmpty(etStr)) {
                            editable.insert(start, "0.");
                        } else if (!etStr.contains(".")) {
                            if (start == 0) {
                                editable.insert(start, "0.");
                            } else {
                                editable.insert(start, Character.toString((char) primaryCode));
                            }
                        }
                        break;
                    case 48:
                        etStr = editable.toString();
                        if (!isZeroBlocked(etStr, start)) {
                            // Inserted only if no point precedes the cursor, the point sits right
                            // before it, or the point ends the text: "12." with the cursor at 3
                            // accepts it, while "12.5" with the cursor at 4 does not.
                            if (!etStr.substring(0, start).contains(".") || etStr.indexOf(".") == start - 1 || etStr.substring(etStr.indexOf(".")).length() <= 1) {
                                editable.insert(start, Character.toString((char) primaryCode));
                            }
                        }
                        break;
                    default:
                        String readBeforeEt = editable.toString();
                        String beforeStr = readBeforeEt.substring(0, start);
                        // The empty branch drops the key once a point precedes the cursor and at
                        // least two characters follow the first point: "3.4" at cursor 3 accepts a
                        // digit, while "3.45" at cursor 4 does not.
                        if (beforeStr.contains(".") && readBeforeEt.substring(readBeforeEt.indexOf(".")).length() > 2) {
                        } else {
                            // A leading "0" with no point before the cursor is replaced: it is
                            // deleted and the position shifts back one, so "0" at cursor 1 becomes
                            // just the new character.
                            if (!beforeStr.contains(".") && readBeforeEt.startsWith("0")) {
                                editable.delete(0, 1);
                                editable.insert(Math.max(0, start - 1), Character.toString((char) primaryCode));
                            } else {
                                editable.insert(start, Character.toString((char) primaryCode));
                            }
                        }
                }
            } catch (Exception e) {
                // Errors, such as a cursor of -1 breaking substring, are printed and the key is
                // dropped.
                e.printStackTrace();
            }
        }

        @Override
        public void onText(CharSequence charSequence) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void swipeUp() {

        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeDown() {

        }
    };

    /**
     * 判断光标处是否不允许输入0
     */
    private boolean isZeroBlocked(String etStr, int start) {
        // Empty text never blocks, so an empty field accepts the key.
        if (!TextUtils.isEmpty(etStr)) {
            String beforeStr = etStr.substring(0, start);
            // Text before the cursor made only of "0" characters blocks the key, as does a cursor
            // at 0 in non-empty text.
            if (beforeStr.matches("^(0+)")) {
                return true;
            }

            if (start == 0) {
                return true;
            }

            // With no point before the cursor the key is allowed; after a point it is blocked only
            // when the text from the cursor onward starts with "0".
            if (!beforeStr.contains(".")) {
                return false;
            } else {
                etStr = etStr.substring(start);
                return etStr.startsWith("0");
            }
        }

        return false;
    }
}
