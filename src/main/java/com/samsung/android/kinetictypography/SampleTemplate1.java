/*
 * Builds a three-step entrance on the inherited view1 to view3. All three start INVISIBLE, then
 * one Runnable per step is added through addAnimation in order: view1 uses moveToRight, view2 uses
 * moveToLeft and view3 uses rotateX. Every step reports to one templateListener created with this
 * template.
 */
package com.samsung.android.kinetictypography;

import android.view.View;

public class SampleTemplate1 extends TemplateA {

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
                AnimationPreset.In.moveToRight(view1, templateListener);
            }

        });
        addAnimation(new Runnable() {
            @Override
            public void run() {
                AnimationPreset.In.moveToLeft(view2, templateListener);
            }

        });
        addAnimation(new Runnable() {
            @Override
            public void run() {
                AnimationPreset.In.rotateX(view3, templateListener);
            }

        });

    }

}
