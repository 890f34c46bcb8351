/*
 * Runs the app from its launcher intent and finds the launcher activity through the package
 * manager rather than by class name. It then checks that the grid lists every entry of
 * activity_000_classes by its label. Finally it taps the first entry and expects the gallery to
 * start.
 */
package com.mivorio.dev637672.app811420;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does and writes its screen to target/screens/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void launcherListsTheGalleriesAndOpensOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolving the MAIN and LAUNCHER intent checks the manifest wiring as well as the screen.
        String launcher = app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // getChildCount counts only laid-out cells, so this holds only while every entry fits on
        // the screen.
        assertEquals(app.getResources().getStringArray(R.array.activity_000_classes).length, grid.getChildCount());
        TextView entry = (TextView) grid.getChildAt(0);
        // The first cell shows the gallery's manifest label, which MivorioRecyclerActivity loads
        // through loadLabel.
        assertEquals(app.getString(R.string.Gallery155773_activity_title), entry.getText().toString());

        View screen = activity.getWindow().getDecorView();
        // The NATIVE graphics mode set on the class makes this drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // mkdirs returns false when the folder already exists; that result is ignored.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        entry.performClick();
        assertEquals(Gallery155773.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
