/*
 * Uses the Robolectric runner as a program entry. Its one method builds the main screen, polls
 * until Aliyar's level text is filled, prints one line per dam card with the arrow's resource
 * entry name, then draws the whole window into a bitmap and writes it out as a PNG.
 */
package com.garsavo.apps.covaidamswaterlevel;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start here, where Robolectric is the Android host: run.sh runs it against the stubs/
 * service. It launches MainActivity as the host would, waits for the load, prints each dam card
 * and saves the screen as target/main-screen.png. Not named *Test, so mvn test leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView aliyarFeet = activity.findViewById(R.id.current_feet_main_aliyar);
        // waitUntil gives up silently after ten seconds, so an empty level text still leads on to
        // the printing and the screenshot.
        AppTestBase.waitUntil(() -> aliyarFeet.length() > 0);
        // Each row holds one card's name, level, date and arrow view ids, in the order the loop
        // indexes them.
        int[][] cards = {
                {R.id.btn_aliyar, R.id.current_feet_main_aliyar, R.id.date_updated_aliyar, R.id.arrow_aliyar},
                {R.id.btn_solaiyar, R.id.current_feet_main_solaiyar, R.id.date_updated_solaiyar, R.id.arrow_solaiyar},
                {R.id.btn_parambikulam, R.id.current_feet_main_parambikulam, R.id.date_updated_parambikulam, R.id.arrow_parambikulam}};
        for (int[] card : cards) {
            TextView dam = activity.findViewById(card[0]);
            TextView feet = activity.findViewById(card[1]);
            TextView date = activity.findViewById(card[2]);
            ImageView arrow = activity.findViewById(card[3]);
            // 0 marks an arrow with no image, which prints as "none" instead of going through a
            // resource name lookup.
            int arrowId = arrow.getDrawable() == null ? 0 : shadowOf(arrow.getDrawable()).getCreatedFromResId();
            System.out.println(dam.getText() + ": " + feet.getText() + " | " + date.getText() + " | arrow: "
                    + (arrowId == 0 ? "none" : activity.getResources().getResourceEntryName(arrowId)));
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the window's root view, and native graphics mode
        // makes drawing onto the canvas produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // there or the stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved as target/main-screen.png");
    }

}
