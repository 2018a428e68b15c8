/*
 * Static helpers for Android views, grouped around text and keyboard input. Some set or test a
 * TextView's text, treating null or empty strings as absent. Others fit text into a width, either
 * by lowering the font size one pixel at a time or by ellipsizing, counting by character units or
 * by measured pixels and following the view's ellipsize mode. Soft-keyboard helpers go through
 * InputMethodManager. The orientation helpers use reflection into framework internals to detect
 * translucent or floating activities and clear their stored orientation on Android 8.0 and above.
 * The methods keep no state between calls.
 */
package app.display;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.util2.StringUtils;

public class ViewUtils {

    public final static String TAG = "j";

    /**
     * Sets the visibility of a view; a null view is ignored.
     */
    public static void setVisibility(final View view, final int visibility) {
        // Skips setVisibility when the value already matches, avoiding a redundant call.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * A null or empty value falls back to the hint. An EditText gets it as a real hint so its text
     * stays empty; any other TextView shows it as text. tv must not be null.
     */
    public static void setTextOrHint(final TextView tv, final String value, final String hint) {
        if (value != null && !value.isEmpty()) {
            tv.setText(value);
        }
        else {
            if (tv instanceof EditText) {
                tv.setHint(hint);
            }
            else {
                tv.setText(hint);
            }
        }
    }

    public static void setUnderline(TextView textView) {
        textView.getPaint().setUnderlineText(true);
    }

    /**
     * brightness follows WindowManager.LayoutParams.screenBrightness: a value from 0 to 1
     * overrides the window's brightness, and a negative value returns to the user's preference.
     * The attributes must be set again for the change to apply.
     */
    public static void setScreenBrightness(final  Activity activity, final float brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = brightness;
        window.setAttributes(layoutParams);
    }


    public static void showSoftInput(final View view) {
        final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Focus is requested immediately; the keyboard request runs delayMillis later on the view's
     * message queue.
     */
    public static void showSoftInputDelayed(final View view, final long delayMillis) {
        view.requestFocus();
        view.requestFocusFromTouch();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(view);
            }
        }, delayMillis);
    }

    /**
     * view must be a TextView or the cast throws. A NumberFormatException from
     * StringUtils.parseToCents yields 0, so 0 also stands for unparsable text.
     */
    public static long getTextAsLong(final View view) {
        long result = 0;
        try {
            result = StringUtils.parseToCents(((TextView)view).getText().toString());
        }
        catch (final NumberFormatException e) {
        }
        return result;
    }

    public static void toggleSoftInput(final Context context) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static boolean hasText(final TextView textView) {
        final String inputText = textView.getText().toString();
        return !inputText.isEmpty();
    }

    public static boolean hasNoText(final EditText editText) {
        return !hasText(editText);
    }

    public static boolean hasNoTextView(final TextView editText) {
        return !hasText(editText);
    }

    public static boolean isTextChangedRes(final TextView textView, final Context context, @StringRes final int textId) {
        return isTextChanged(textView, context.getResources().getString(textId));
    }

    /**
     * Empty text counts as unchanged. Against "abc", a view holding "" gives false, "abc" gives
     * false and "ab" gives true. isTextUnchanged and isTextUnchangedRes are the exact negation, so
     * they return true for empty input.
     */
    public static boolean isTextChanged(final TextView textView, final String text) {
        final String inputText = textView.getText().toString();
        return !inputText.isEmpty() && !inputText.equals(text);
    }


    public static boolean isTextUnchangedRes(final TextView textView, final Context context, @StringRes final int textId) {
        return !isTextChangedRes(textView, context, textId);
    }

    public static boolean isTextUnchanged(TextView textView, String text) {
        return !isTextChanged(textView, text);
    }

    /**
     * 重置 SCREEN_ORIENTATION
     *
     * @param activity
     * @return boolean
     **/
    public static boolean resetScreenOrientation(Activity activity) {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo oldInfo =   (ActivityInfo) field.get(activity);
            oldInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Android 8.0 及以上，半透明或浮动的 Activity 重置方向
     *
     * @param activity
     **/
    public static void resetOrientationIfTranslucent(Activity activity) {
        // Runs only on API 26 or higher, for a non-null activity that isActivityTranslucent
        // reports as translucent or floating.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O  && activity != null && isActivityTranslucent(activity)) {
            resetScreenOrientation (activity);
        }
    }

    public static String getTextOrEmpty(final EditText editText) {
        return getTextOrDefault(editText, "");
    }

    /**
     * The value is trimmed before the empty check, so "  " returns defaultValue and " ab " returns
     * "ab". A null editText also returns defaultValue.
     */
    public static String getTextOrDefault(final EditText editText,final String defaultValue) {
        String result = defaultValue;
        if (editText != null) {
            String value = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(value)) {
                result = value;
            }
        }
        return result;
    }

    public static String getTrimmedText(final TextView textView) {
        return textView != null ? textView.getText().toString().trim(): "";
    }

    /**
     * 显示带有省略符，适合宽度的文字
     * 非 ASCII 字符按 2 个单位计算
     *
     * @param textView
     * @param string
     * @param width    可显示的单位数
     **/
    public static void ellipsizeToWidth(TextView textView, String string, int width) {
        if (TextUtils.isEmpty(string)) {
            return;
        }

        int w = 0;
        int length = string.length();
        int position = 0;
        for (int i = 0; i < length; i++) {
            char c = string.charAt(i);
            if (c < 128) {
                w++;
            } else {
                w += 2;
            }
            if (width == w || (c >= 128 && width + 1 == w)) {
                position = i;
            }
        }

        if (w <= width) {
            textView.setText(string);
        } else {
            TextUtils.TruncateAt ellipsize = textView.getEllipsize();
            StringBuilder stringBuilder = new StringBuilder();
            // START and MIDDLE reuse position as a character count. START keeps the last position
            // + 1 characters. MIDDLE keeps position characters, split as position / 2 from the
            // front and the rest from the back; position 5 gives 2 and 3.
            if (ellipsize == TextUtils.TruncateAt.START) {
                stringBuilder.append("...");
                stringBuilder.append(string.subSequence(length - (position + 1), length));
            } else if (ellipsize == TextUtils.TruncateAt.MIDDLE) {
                int leftWidth = position / 2;
                int rightWidth = position - leftWidth;

                stringBuilder.append(string.subSequence(0, leftWidth));
                stringBuilder.append("...");
                stringBuilder.append(string.subSequence(length - rightWidth, length));
            } else {
                stringBuilder.append(string.subSequence(0, position + 1));
                stringBuilder.append("...");
            }
            textView.setText(stringBuilder.toString());
        }
    }

    public static void hideSoftInput(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void hideSoftInputIfActive(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Reads the framework's internal Window styleable array, resolves those attributes against the
     * activity's theme and passes them to ActivityInfo's hidden static isTranslucentOrFloating.
     * The TypedArray is recycled in finally even if the invoke fails. Any reflection failure
     * prints the stack trace and leaves the result false.
     */
    public static boolean isActivityTranslucent(Activity activity) {
        boolean isTranslucentOrFloating = false;
        try {
            Class cl = Class.forName("com.android.internal.R$styleable");
            Field field = cl.getDeclaredField("Window");
            field.setAccessible(true);
            int[] window = (int[]) field.get(null);

            TypedArray typedArray = activity.obtainStyledAttributes(window);
            try {
                Method isTranslucentOrFloatingMethod = ActivityInfo.class.getDeclaredMethod("isTranslucentOrFloating", TypedArray.class);
                isTranslucentOrFloatingMethod.setAccessible(true);
                isTranslucentOrFloating = (boolean) isTranslucentOrFloatingMethod.invoke(null, typedArray);
                isTranslucentOrFloatingMethod.setAccessible(false);
            } finally {
                typedArray.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * 设置文字，并尽可能显示完整
     *
     * @param textView
     * @param text
     **/
    public static void fitTextToView(TextView textView, String text) {
        // Delegates with the view's configured maximum width; shrinkTextToWidth does the
        // shrinking.
        shrinkTextToWidth(textView, text, textView.getMaxWidth());
    }

    /**
     * Lowers the font size 1 px at a time and remeasures until the truncated pixel width fits,
     * then sets the text. A maxWidth of 0 or less skips shrinking and only sets the text. The
     * smaller size stays on the view and nothing enlarges it again. Because of the (int) cast,
     * 200.9 px fits a maxWidth of 200.
     */
    public static void shrinkTextToWidth(TextView textView, String text, int maxWidth) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (maxWidth > 0) {
            float textSize = textView.getTextSize();
            float width = textView.getPaint().measureText(text);
            while ((int) width > maxWidth) {
                textSize = textSize - 1;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                width = textView.getPaint().measureText(text);
            }
        }
        textView.setText(text);
    }

    public static void shrinkTextIfMultiline(final TextView textView, final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        textView.setText(text);

        // Posted so the check runs after the view has laid out the new text, when getLineCount and
        // getMeasuredWidth reflect it. The font is shrunk only if the text wrapped, and only until
        // the text's measured width fits the view's measured width.
        textView.post(new Runnable() {
            @Override
            public void run() {
                if (textView.getLineCount() > 1) {
                    float textSize = textView.getTextSize();
                    int maxWidth = textView.getMeasuredWidth();
                    float width = textView.getPaint().measureText(text);
                    while ((int) width > maxWidth) {
                        textSize = textSize - 1;
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        width = textView.getPaint().measureText(text);
                    }
                }
            }
        });
    }


    /**
     * Same shrinking loop as shrinkTextToWidth, but setting the text is left to the caller.
     */
    public static void shrinkTextSize(TextView textView, String text, int maxWidth) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (maxWidth > 0) {
            float textSize = textView.getTextSize();
            float width = textView.getPaint().measureText(text);
            while ((int) width > maxWidth) {
                textSize = textSize - 1;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                width = textView.getPaint().measureText(text);
            }
        }
    }

    public static void setStrikeThrough(TextView textView) {
        textView.getPaint().setStrikeThruText(true );
    }

    /**
     * 尽可能省略字符，有省略符，使之适合于控件宽度
     *
     * @param textView
     * @param text
     **/
    public static void ellipsizeText(TextView textView, String text) {
        ellipsizeTextToWidth(textView, text, textView.getMaxWidth());
    }

    /**
     * Works in measured pixels. If the whole text fits, it is set as is. Otherwise, candidates
     * keeping length original characters, from the full length down to 1, are built for the view's
     * ellipsize mode, and the first whose width fits is set. If even one character plus "..." is
     * too wide, nothing is set and the view keeps its previous text.
     */
    public static void ellipsizeTextToWidth(TextView textView, String text, int maxWidth) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        float width = textView.getPaint().measureText(text);

        if ((int) width <= maxWidth) {
            textView.setText(text);
            return;
        }
        TextUtils.TruncateAt ellipsize = textView.getEllipsize();

        int length = text.length();
        while (length > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            if (ellipsize == TextUtils.TruncateAt.START) {
                stringBuilder.append("...");
                stringBuilder.append(text.subSequence(text.length() - length, text.length()));

            } else if (ellipsize == TextUtils.TruncateAt.MIDDLE) {
                // MIDDLE splits the kept characters with the extra one on the right: length 7
                // keeps 3 from the front and 4 from the back.
                int left = length / 2;
                int right = length - left;

                stringBuilder.append(text.subSequence(0, left));
                stringBuilder.append("...");
                stringBuilder.append(text.subSequence(text.length() - right, text.length()));
            } else {
                stringBuilder.append(text.subSequence(0, length));
                stringBuilder.append("...");
            }

            width = textView.getPaint().measureText(stringBuilder.toString());
            if ((int) width <= maxWidth) {
                textView.setText(stringBuilder.toString());
                break;
            }

            length--;
        }
    }

    public static void setTextIfNotEmpty(final TextView textView, final String name) {
        if (name != null && !name.isEmpty()) {
            textView.setText(name);
        }
    }

    public static void setTextFromRes(final TextView textView, final Context context, @StringRes final int hintId) {
        textView.setText(context.getResources().getString(hintId));
    }

    /**
     * 隐藏软键盘，并通过反射关闭 EditText 获得焦点时弹出软键盘
     *
     * @param activity
     * @param editText
     **/
    public void disableSoftInput(final Activity activity, final EditText editText) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final String methodName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            methodName = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            methodName = "setSoftInputShownOnFocus";
        } else {
            methodName = null;
        }

        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                // getMethod finds only public methods. If the name is absent, the
                // NoSuchMethodException branch falls back to TYPE_NULL, while other reflection
                // failures are ignored and leave the EditText unchanged.
                Method setShowSoftInputOnFocus = EditText.class.getMethod(methodName, Boolean.TYPE);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, Boolean.FALSE);
            } catch (NoSuchMethodException ignored) {
                editText.setInputType(InputType.TYPE_NULL);
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ignored) {
            }
        }
    }

}
