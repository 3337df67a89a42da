package app.naturals.naturalshome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its host would, on a new install, against the backend replacement; prints
 * the screen that shows with its visible texts and writes its picture to target/screen.png.
 * Run it with: mvn -q test -Dtest=Launcher
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher extends AppHarness {

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        settle();
        Intent next = shadowOf(app).peekNextStartedActivity();
        if (next != null) {
            screen = next(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class));
            settle();
        }
        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("Texts: " + texts(root));
        System.out.println("Picture: target/screen.png");
    }
}
