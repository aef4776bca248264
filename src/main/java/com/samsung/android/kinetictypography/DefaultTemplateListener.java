package com.samsung.android.kinetictypography;

/**
 * Moves its template to the next step when an animation ends.
 */
public class DefaultTemplateListener extends DefaultListener {

    private final TemplateA template;

    public DefaultTemplateListener(TemplateA template) {
        this.template = template;
    }

    @Override
    public void onAnimationEnd() {
        template.playNext();
    }
}
