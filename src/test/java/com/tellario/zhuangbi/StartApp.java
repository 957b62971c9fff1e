package com.tellario.zhuangbi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tellario.zhuangbi.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its host would (README, "Start"): the stand-in servers, then the launcher activity from
 * the manifest, following every activity the app starts (splash, then the home menu) until it settles. It
 * writes what each screen showed to target/start-screens.txt and the home screen it
 * reaches to target/start-screen.png. Not one of the suite's tests: run it with
 * {@code mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Rule
    public final AppTestSupport mServers = new AppTestSupport();

    @Test
    public void start() throws Exception {
        List<Activity> screens = new ArrayList<>();
        Activity current = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        screens.add(current);
        // Follows the start path for up to 20 s of the app's clock, until the home menu has shown for 3 s
        // with no new screen.
        for (int quiet = 0, total = 0; quiet < 3000 && total < 20_000; total += 50) {
            AppTestSupport.advance(50);
            if (screens.stream().anyMatch(a -> a instanceof MainActivity && !a.isFinishing())) {
                quiet += 50;
            }
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
                screens.add(current);
                quiet = 0;
            }
        }
        StringBuilder text = new StringBuilder();
        Activity shown = null;
        for (Activity screen : screens) {
            text.append("== ").append(screen.getClass().getName())
                    .append(screen.isFinishing() ? " (finished)\n" : "\n")
                    .append(AppTestSupport.viewTree(screen.getWindow().getDecorView()));
            if (!screen.isFinishing() && screen instanceof MainActivity) {
                shown = screen;
            }
        }
        File out = new File("target");
        out.mkdirs();
        Files.write(new File(out, "start-screens.txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        System.out.print(text);
        if (shown != null) {
            View decor = shown.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (OutputStream png = new FileOutputStream(new File(out, "start-screen.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        }
    }
}
