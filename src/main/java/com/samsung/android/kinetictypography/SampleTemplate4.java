/*
 * Scripts five steps for the inherited view1 to view3 after hiding them. Each view enters with
 * In.fadeAndScale in its own step, then Emphasize.mute is given 1000 and the listener with no
 * view. The last step sends all three views out with Out.fadeAndScale together.
 */
package com.samsung.android.kinetictypography;

import android.view.View;

public class SampleTemplate4 extends TemplateA {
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
                AnimationPreset.In.fadeAndScale(view1, templateListener);
            }
        });

        addAnimation(new Runnable() {
            @Override
            public void run() {
                AnimationPreset.In.fadeAndScale(view2, templateListener);
            }
        });
        addAnimation(new Runnable() {
            @Override
            public void run() {
                AnimationPreset.In.fadeAndScale(view3, templateListener);
            }
        });
        addAnimation(new Runnable() {
            @Override
            public void run() {
                AnimationPreset.Emphasize.mute(1000, templateListener);
            }
        });

        addAnimation(new Runnable() {
            @Override
            public void run() {
                // One CountDownListener wraps templateListener for all three exit animations; its
                // 3 matches the number of fadeAndScale calls that share it.
                CountDownListener listener = new CountDownListener(templateListener, 3);
                AnimationPreset.Out.fadeAndScale(view1, listener);
                AnimationPreset.Out.fadeAndScale(view2, listener);
                AnimationPreset.Out.fadeAndScale(view3, listener);
            }
        });

    }
}
