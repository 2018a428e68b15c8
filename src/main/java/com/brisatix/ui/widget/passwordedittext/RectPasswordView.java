/*
 * Shows a six-cell code entry built from an inflated layout: one EditText takes the typing, and a
 * TextWatcher on it copies each change into the password field and into the row of TextViews.
 * Cells up to the current length get a green background and show either the typed character or an
 * asterisk, while the rest are cleared on grey. The passwordVisible flag is read only inside that
 * watcher, so changing it shows on the next edit. Once the text reaches maxLength characters the
 * registered listener receives it.
 */
package com.brisatix.ui.widget.passwordedittext;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.brisatix.ui.R;

import app.base.ui.widget.password.PasswordView;

public class RectPasswordView extends RelativeLayout implements PasswordView {

    /**
     * One cell per position, indexed from 0; sized from maxLength but filled by six fixed lookups,
     * so maxLength must be at least 6.
     */
    public TextView[] codeViews;
    /**
     * Mirror of the input text, refreshed on every edit; null until the first edit or clear.
     */
    public String password;
    public EditText codeInput;
    public GridPasswordView.OnPasswordChangedListener listener;
    /**
     * Chooses between real characters and asterisks in the cells.
     */
    public boolean passwordVisible=false;
    /**
     * 最大输入密码长度
     */
    public static int maxLength=6;

    public RectPasswordView(Context context) {
        super(context);
        initView(context);
    }

    public RectPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RectPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RectPasswordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * 初始化控件
     */
    private void initView(Context context) {
        // Inflating with this view as root makes the cell and input ids findable below.
        LayoutInflater.from(context).inflate(R.layout.view_rect_password,this);
        codeViews=new TextView[maxLength];
        codeViews[0]=findViewById(R.id.tv_code1);
        codeViews[1]=findViewById(R.id.tv_code2);
        codeViews[2]=findViewById(R.id.tv_code3);
        codeViews[3]=findViewById(R.id.tv_code4);
        codeViews[4]=findViewById(R.id.tv_code5);
        codeViews[5]=findViewById(R.id.tv_code6);

        // During construction this still holds its initial false, so the padding is applied here.
        if (!passwordVisible) {
            setTextViewPadding(codeViews);
        }

        codeInput=findViewById(R.id.et_code);

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                password=codeInput.getText().toString();

                // Fires on every edit that leaves the text at maxLength or longer, not just once.
                if(listener!=null && password.length()>=maxLength){
                    listener.onInputFinish(password);
                }
                // For example "12" with maxLength 6 turns cells 0 and 1 green with their content
                // and leaves cells 2 to 5 grey and empty; characters past maxLength get no cell.
                for(int i=0;i<maxLength;i++){
                    if(i<password.length()){
                        codeViews[i].setBackground(getResources().getDrawable(R.drawable.bg_radius_4_green));
                        if (passwordVisible) {
                            codeViews[i].setText(String.valueOf(password.charAt(i)));
                        } else {
                            codeViews[i].setText("*");
                        }
                    }else{
                        codeViews[i].setBackground(getResources().getDrawable(R.drawable.bg_radius_4_ccc));
                        codeViews[i].setText("");
                    }


                }
            }
        });
    }

    private void setTextViewPadding(TextView[] codeViews) {
        // An empty array has no cell to measure, so nothing is padded.
        if (codeViews.length <= 0){
            return;
        }

        // Metrics come from the first cell only and are applied to every cell, which assumes they
        // share one font.
        Paint.FontMetricsInt fontMetricsInt = codeViews[0].getPaint().getFontMetricsInt();
        int height = fontMetricsInt.bottom - fontMetricsInt.top;
        int width = fontMetricsInt.descent - fontMetricsInt.ascent;
        // Half the gap between line height and glyph height, e.g. top -30, bottom 8, ascent -28,
        // descent 7 gives (38 - 35) >> 1 = 1, which is already in px.
        int px = (height - width) >> 1;

        for (int i=0; i<codeViews.length; i++) {
            codeViews[i].setPadding(0, px, 0, 0);
        }
    }

    /**
     *
     * @description 控制密码是否显示
     */
    @Override
    public void togglePasswordVisibility(){
        // Cells are redrawn only when the text changes, so the new mode appears after the next
        // edit.
        passwordVisible=!passwordVisible;
    }
    /**
     *
     * @description 清空密码框
     */
    @Override
    public void clear(){
       // Setting the text runs the watcher, which resets every cell to grey and empty.
       codeInput.setText("");
       password="";
    }

    /**
     *
     * @description 获取密码
     */
    @Override
    public String getPassWord(){
        return password;
    }
    /**
     *
     * @description 设置密码类型（暂未用到）
     */
    @Override
    public void setPasswordType(PasswordType passwordType) {

    }
    /**
     *
     * @description  设置监听器最后通过监听器得到密码框的密码，用于外部获取
     */
   @Override
   public void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener) {
        // Replaces any earlier listener; null stops the finish notification.
        this.listener=listener;
   }

    @Override
    public void setPassword(String password) {

    }

    @Override
    public void setPasswordVisibility(boolean visible) {
        // As with togglePasswordVisibility, the cells follow this on the next text change.
        passwordVisible=visible;
    }

}
