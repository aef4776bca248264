/*
 * Three Robolectric tests. The first plays TemplateA twice on the main looper with the
 * choreographer paused, so animations advance only as the looper's clock does. It checks that the
 * image, name and intro appear in turn, that each step ends settled, and that the finish listener
 * runs once per play. The second checks the text draw order for right-to-left text that starts
 * with digits, and the third checks that a CountDownListener passes on only its last end.
 */
package com.samsung.android.kinetictypography;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.samsung.android.kinetictypography.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 29)
public class TemplateATest {
    private int finished;

    /**
     * Advances the main looper 50 ms at a time, at most 100 times (five seconds), until done
     * holds. The test fails if done still does not hold.
     */
    private static void runUntil(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void stepsPlayInOrderThenTheFinishListenerRunsOnceAndAReplayStartsOver() {
        ShadowChoreographer.setPaused(true); // one animation frame per idleFor()
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(com.samsung.android.pluginrecents.R.layout.template_a, null);
        TemplateA template = new SampleTemplate1();
        template.setViews(root, com.samsung.android.pluginrecents.R.drawable.profile_image,
                com.samsung.android.pluginrecents.R.string.developer_name1, com.samsung.android.pluginrecents.R.string.developer_intro1);
        template.setFinishListener(() -> finished++);
        View image = root.findViewById(R.id.image), name = root.findViewById(R.id.name), intro = root.findViewById(R.id.intro);

        for (int i = 1; i <= 2; i++) {
            // Effectively final copy of the pass number for the lambdas below.
            int run = i;
            template.play();
            assertEquals(View.VISIBLE, image.getVisibility());
            assertEquals(View.INVISIBLE, name.getVisibility());
            runUntil(() -> name.getVisibility() == View.VISIBLE);
            assertEquals(1f, image.getAlpha(), 0f);
            assertEquals(View.INVISIBLE, intro.getVisibility());
            runUntil(() -> intro.getVisibility() == View.VISIBLE);
            assertEquals(0f, name.getTranslationX(), 0f);
            // The finish listener has run once per earlier play: 0 on the first pass, 1 on the
            // second.
            assertEquals(run - 1, finished);
            runUntil(() -> {
                assertEquals(1f, image.getAlpha(), 0f); // no step is played twice
                return finished == run;
            });
            assertEquals(0f, intro.getRotationX(), 0f);
        }
        // Two more idle seconds with no play show that no late finish call arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, finished);
    }

    @Test
    public void rightToLeftTextThatStartsWithANumberKeepsTheNumberInReadingOrder() {
        int[] order = new int[4];
        Util.getTextDrawOrder("12\u05d0\u05d1", true, order); // "12" and two Hebrew letters
        // The letters at indexes 2 and 3 come first, reversed, and the digits at 0 and 1 keep
        // their own order.
        assertArrayEquals(new int[]{3, 2, 0, 1}, order);
    }

    @Test
    public void aCountDownListenerPassesOnlyTheLastOfItsEnds() {
        // An empty subclass is enough, since only its finish listener is used.
        TemplateA template = new TemplateA() {
        };
        template.setFinishListener(() -> finished++);
        // Counts down from 3: the first two ends are swallowed, the third reaches the template's
        // finish listener, and a fourth is dropped.
        CountDownListener listener = new CountDownListener(new DefaultTemplateListener(template), 3);
        listener.onAnimationEnd((Animator) null);
        listener.onAnimationEnd((Animator) null);
        assertEquals(0, finished);
        listener.onAnimationEnd((Animator) null);
        assertEquals(1, finished);
        listener.onAnimationEnd((Animator) null);
        assertEquals(1, finished);
    }
}
