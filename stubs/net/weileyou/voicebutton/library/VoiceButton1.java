// Stand-in for the voice button module (net.weileyou.voicebutton.library): only the members this app calls.
package net.weileyou.voicebutton.library;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

/** A plain button; the app sets its own click listener. */
public class VoiceButton1 extends AppCompatImageButton {

    public VoiceButton1(Context context) {
        super(context);
    }

    public VoiceButton1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceButton1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
