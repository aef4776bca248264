package com.samsung.android.kinetictypography;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A three-view template: an image (view1), a title (view2) and an intro text (view3). A subclass
 * queues its steps in init(); play() runs them in order, each step starting when the previous
 * step's animation ends (through a DefaultTemplateListener).
 */
public abstract class TemplateA {

    protected View view1;
    protected View view2;
    protected View view3;

    private final ArrayList<Runnable> animations = new ArrayList<>();
    private int nextStep;
    private Runnable finishListener;

    /**
     * Clears the queued steps. Subclasses call super.init() first, then queue their own steps.
     */
    public void init() {
        animations.clear();
        nextStep = 0;
    }

    public void addAnimation(Runnable animation) {
        animations.add(animation);
    }

    public void setViews(View root, int imageRes, int titleRes, int introRes) {
        view1 = root.findViewById(R.id.image);
        view2 = root.findViewById(R.id.name);
        view3 = root.findViewById(R.id.intro);
        ((ImageView) view1).setImageResource(imageRes);
        ((TextView) view2).setText(titleRes);
        ((TextView) view3).setText(introRes);
    }

    /**
     * The listener runs once the last step's animation has ended.
     */
    public void setFinishListener(Runnable finishListener) {
        this.finishListener = finishListener;
    }

    public void play() {
        init();
        playNext();
    }

    void playNext() {
        if (nextStep < animations.size()) {
            animations.get(nextStep++).run();
        } else if (finishListener != null) {
            finishListener.run();
        }
    }
}
