/*
 * Builds a three-step entrance on the inherited view1 to view3, hiding all three first and adding
 * one Runnable per step through addAnimation. view1 and view2 use rotateAndScale with opposite
 * angles of 30 and -30 and a second argument of 0, and view3 uses scaleIn. All steps report to one
 * shared templateListener.
 */
package com.samsung.android.kinetictypography;

import android.view.View;

public class SampleTemplate2 extends TemplateA {

    DefaultTemplateListener templateListener = new DefaultTemplateListener(this);

    @Override
    public void init() {
        super.init();
        view1.setVisibility(View.INVISIBLE);
        view2.setVisibility(View.INVISIBLE);
        view3.setVisibility(View.INVISIBLE);
        addAnimation(new Runnable() {
            @Override
            public void run() {
                AnimationPreset.In.rotateAndScale(view1, 30, 0, templateListener);
            }

        });
        addAnimation(new Runnable() {
            @Override
            public void run() {
                AnimationPreset.In.rotateAndScale(view2, -30, 0, templateListener);
            }

        });
        addAnimation(new Runnable() {
            @Override
            public void run() {
                AnimationPreset.In.scaleIn(view3, templateListener);
            }

        });

    }

}
