/*
 * Shows an about screen with the app's version name, an underlined license button and a looping
 * profile animation. onCreate binds the layout views and init fills them in, then starts the
 * animation 500 ms later. showNext plays the single AnimData template and, when it finishes, posts
 * itself again after 2 seconds until the activity is finishing or destroyed. Tapping the license
 * button reads a raw text resource and shows it in a full-screen dialog at 80% text size.
 */
package com.samsung.android.pluginrecents.about;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.kinetictypography.SampleTemplate1;
import com.samsung.android.kinetictypography.TemplateA;
import com.samsung.android.pluginrecents.R;
import com.samsung.android.pluginrecents.logging.SLogger;
import com.samsung.android.pluginrecents.thread.MainThreadExecutor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AboutActivity extends Activity {

    @BindView(R.id.version_code)
    TextView mVersionCode;

    @BindView(R.id.license)
    Button mLicenseButton;

    @BindView(R.id.profile_anim_template)
    View mProfileView;

    /**
     * Holds the profile image, title and intro text resources and the typography template that
     * animates them; the constructor takes the image first, unlike the field order.
     */
    enum AnimData {
        SANGYONG(R.drawable.profile_image, R.string.developer_name1, R.string.developer_intro1, new SampleTemplate1()),
        ;

        int titleRes;
        int introRes;
        int imageRes;
        TemplateA template;

        AnimData(int imageRes, int titleRes, int introRes, TemplateA template) {
            this.imageRes = imageRes;
            this.titleRes = titleRes;
            this.introRes = introRes;
            this.template = template;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        setupActionBar();

        mVersionCode.setText(getMyPackageVersionName());
        mLicenseButton.setOnClickListener((v) -> {
            showLicenseDialog();
        });

        // Wraps the button label in an underline span covering its whole length.
        SpannableString content = new SpannableString(mLicenseButton.getText());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        mLicenseButton.setText(content);

        MainThreadExecutor.get().getHandler().postDelayed(() -> {
            showNext();
        }, 500);
    }

    /**
     * Copies the raw license resource one byte at a time into memory and decodes it with the named
     * code page; returns null if reading fails.
     */
    private String readFile() {
        InputStream is = getResources().openRawResource(R.raw.license);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String codePage = "MS949";

        int i;
        String res = null;
        try {
            while ((i = is.read()) != -1) {
                baos.write(i);
            }
            res = new String(baos.toByteArray(), codePage);
        } catch (IOException e) {
            SLogger.debug("e=%s", e);
        }

        // Both streams are closed after the read, whether or not it succeeded, and close errors
        // are ignored.
        try { is.close(); } catch (IOException e) {}
        try { baos.close(); } catch (IOException e) {}

        return res;

    }

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }

    private void showLicenseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String res = readFile();

        float DIALOG_TEXT_SIZE = 0.8f;
        RelativeSizeSpan reSize = new RelativeSizeSpan(DIALOG_TEXT_SIZE);
        SpannableStringBuilder message = new SpannableStringBuilder(res);
        message.setSpan(reSize, 0, res.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        AlertDialog dialog = builder.setMessage(message)
                .setCancelable(true)
                .create();

        Window window = dialog.getWindow();
        // Stretches the dialog to fill the screen so long license text has room.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        dialog.show();
    }

    public String getMyPackageVersionName() {
        try {
            Context context = getApplicationContext();
            PackageManager pManager = context.getPackageManager();
            PackageInfo pInfo = pManager.getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Empty string when the package can't be found, so the version label just stays blank.
            return "";
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes the screen; the item is still passed to the superclass.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    public void showNext() {
        // Ends the animation loop once the activity is finishing or destroyed (as when it is
        // recreated), including for calls that were already posted.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // Always uses the first entry, so the same template replays on every pass.
        AnimData data = AnimData.values()[0];
        data.template.setViews(mProfileView, data.imageRes, data.titleRes, data.introRes);
        data.template.setFinishListener(() -> {
            MainThreadExecutor.get().getHandler().postDelayed(() -> {
                showNext();
            }, 2000);
        });

        data.template.play();
    }
}
