// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which is not served:
// the callback that lets the caller set up the picker's custom layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
