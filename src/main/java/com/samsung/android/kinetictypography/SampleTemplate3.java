/*
 * Adds three steps for the inherited view1 to view3 after hiding them. view1 enters with
 * moveToDown, view2 with rotateX, and view3 gets the Emphasize.wiggle preset. Every step reports
 * to the shared templateListener.
 */
package com.samsung.android.kinetictypography;

import android.view.View;

public class SampleTemplate3 extends TemplateA {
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
                AnimationPreset.In.moveToDown(view1, templateListener);
            }
        });

        addAnimation(new Runnable() {
            @Override
            public void run() {
                AnimationPreset.In.rotateX(view2, templateListener);
            }

        });

        addAnimation(new Runnable() {
            @Override
            public void run() {
                // view3 was set INVISIBLE in init, so it is made visible here before wiggle runs
                // on it.
                view3.setVisibility(View.VISIBLE);
                AnimationPreset.Emphasize.wiggle(view3, templateListener);
            }
        });

    }
}
