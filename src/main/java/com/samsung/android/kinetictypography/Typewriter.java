/*
 * Types text into a TextView a chunk at a time through a Handler loop. start clears the view and
 * posts the first message, and each message appends the next characters and schedules another
 * after a random delay. Once the view holds the whole text, the state returns to finished and the
 * listener's onAnimationEnd is called with null. Progress is read back from the TextView's length,
 * so nothing else should change its text while typing.
 */
package com.samsung.android.kinetictypography;

import android.animation.Animator;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.samsung.android.kinetictypography.util.Log;

import java.util.Random;

public class Typewriter {

    private CharSequence mText;
    private final TextView mTextView;
    private int charIncrease;
    private int typerSpeed;
    private Random random;
    private Handler handler;
    static public final int INVALIDATE = 0x767;

    private Animator.AnimatorListener animationListener;

    private int ANIMATION_STARTED = 0;
    private int ANIMATION_FINISHED = 1;
    /**
     * The state starts as finished so that the first start call proceeds.
     */
    private int state = ANIMATION_FINISHED;

    public Typewriter(TextView textView, String text) {
        this.mText = text;
        this.mTextView = textView;
        init();
    }

    void init() {
        typerSpeed = 70;
        charIncrease = 1;
        random = new Random();
        Log.debug(""+mText);
        // Handler(Callback) binds to the Looper of the thread that builds this object, so every
        // typing step runs on that thread.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                int nextChar = mTextView.getText().length();
                if (nextChar < mText.length()) {
                    if (nextChar + charIncrease > mText.length()) {
                        // Clamps the last chunk so subSequence never reads past the end; for
                        // example, with 10 characters, 9 shown and an increase of 3, the increase
                        // becomes 1.
                        charIncrease = mText.length() - nextChar;
                    }
                    mTextView.append(mText.subSequence(nextChar, nextChar
                            + charIncrease));

                    // With typerSpeed at 70, the delay falls between 70 and 139 ms.
                    long nextDelay = typerSpeed + random.nextInt(typerSpeed);
                    Message next = Message.obtain();
                    next.what = INVALIDATE;
                    handler.sendMessageDelayed(next, nextDelay);
                } else {
                    state = ANIMATION_FINISHED;
                    if (animationListener != null) {
                        animationListener.onAnimationEnd(null);
                    }
                }

                return false;
            }
        });
    }

    public void setListener(Animator.AnimatorListener animationListener) {
        this.animationListener = animationListener;
    }

    public void start() {
        if (state == ANIMATION_STARTED) {
            Log.info("Animation is already started.");
            return;
        }
        
        state = ANIMATION_STARTED;
        Log.debug(""+mText);
        if (mText == null) {
            throw new RuntimeException("text must not  be null");
        }
        mTextView.setText("");
        Message msg = Message.obtain();
        msg.what = INVALIDATE;
        handler.sendMessage(msg);
    }
}
