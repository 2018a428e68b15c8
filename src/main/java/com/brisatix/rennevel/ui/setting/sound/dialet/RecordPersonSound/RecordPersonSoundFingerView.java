package com.brisatix.rennevel.ui.setting.sound.dialet.RecordPersonSound;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The press-to-record / tap-to-play button of one sound on the recording page; it is selected
 * while its sound plays.
 */
public class RecordPersonSoundFingerView extends AppCompatTextView {

    public RecordPersonSoundFingerView(Context context) {
        super(context);
    }

    public RecordPersonSoundFingerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The sound stopped playing (it ended or failed): the button leaves its play state. */
    public static void onPlayEnd(RecordPersonSoundFingerView view) {
        if (view != null) {
            view.setSelected(false);
        }
    }
}
