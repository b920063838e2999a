/*
 * Smoke tests: the start screen shows its image under the app's own Application class, and every
 * activity declared in the manifest can be built through setup.
 */
package com.vellador.fuxianlake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.vellador.fuxianlake.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BuildSmokeTest extends AppTestCase {
    @Test
    public void startActivityShowsTheStartImage() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Robolectric must have created the manifest's Application subclass.
        assertTrue(RuntimeEnvironment.getApplication() instanceof com.vellador.fuxianlake.basic.Application);
        ImageView image = activity.findViewById(R.id.start_image);
        assertEquals(R.mipmap.start, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void everyActivityOfTheManifestOpens() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Activities read from this package's manifest.
        ActivityInfo[] activities = pm.getPackageInfo("com.vellador.fuxianlake", PackageManager.GET_ACTIVITIES).activities;
        // At least 17, so an empty or cut-short list fails.
        assertTrue(activities.length >= 17);
        for (ActivityInfo info : activities) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
            // every caller of the audio list hands it an extra (LinkID or key_string)
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("LinkID", "");
            // The activity name is the failure message.
            assertNotNull(info.name, Robolectric.buildActivity(cls, intent).setup().get());
        }
    }
}
