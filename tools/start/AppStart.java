// The app's start in its host, Robolectric: the backend replacement on 127.0.0.1, the launcher activity, the consent
// dialog confirmed as a user would, then each screen the app opens, printed with its visible texts and saved as a PNG.
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import backend.Backend;
import com.meldemex.qpgdj.MainActivity;
import com.meldemex.qpgdj.R;
import com.meldemex.qpgdj.newactivity.QingPingGuoSplashActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private int shots;

    @Test
    public void start() throws Exception {
        // The backend replacement listens on port 18080, and the finally block stops it on every
        // exit path. That includes the early return once MainActivity is reached and any exception
        // thrown by a step.
        Backend backend = Backend.start(18080);
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            // setup() takes the splash activity through create, start, resume and visible, so its
            // window and views exist before the first shot.
            Activity current = Robolectric.buildActivity(QingPingGuoSplashActivity.class, launch).setup().get();
            run(2000);
            show(current);
            // If the splash screen has no confirm_text view, nothing is clicked and the loop below
            // just waits for whatever activity the splash starts by itself.
            View confirm = current.getWindow().getDecorView().findViewById(R.id.confirm_text);
            if (confirm != null) {
                System.out.println("[start] confirm: " + ((TextView) confirm).getText());
                confirm.performClick();
            }
            // This allows up to 600 steps of 100 ms of looper time, that is 60 s of app time, to
            // reach MainActivity. Each step sleeps about 40 ms of real time.
            for (int step = 0; step < 600; step++) {
                run(100);
                // An activity started from the current activity is recorded on its shadow, and one
                // started through the application context is recorded on the application's shadow.
                // Both are checked so either kind of start is found.
                Intent next = shadowOf(current).getNextStartedActivity();
                if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // Intents without a component, which are implicit starts, are taken off the queue
                // and ignored.
                if (next != null && next.getComponent() != null) {
                    // The outgoing screen is captured in its last state before the next activity
                    // is built in its place.
                    show(current);
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    current = Robolectric.buildActivity(cls, next).setup().get();
                    // MainActivity ends the run: it gets 3 s more of looper time for its content
                    // to load before the final shot.
                    if (current instanceof MainActivity) {
                        run(3000);
                        show(current);
                        return;
                    }
                }
            }
            // This is reached only when MainActivity never starts within the 600 steps; the last
            // activity reached is saved instead.
            show(current);
        } finally {
            backend.stop();
        }
    }

    /** Lets the main looper run for the given time, with real time for the app's network threads. */
    private static void run(long millis) throws InterruptedException {
        // Each pass advances the looper clock by 50 ms, so run(100) makes two passes and run(2000)
        // makes forty.
        for (long t = 0; t < millis; t += 50) {
            // The real sleep lets the app's network threads make progress, since idleFor only
            // moves the looper's clock.
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("[start] " + activity.getClass().getName() + " " + texts);
        // Before layout the decor view can still be 0 by 0, so a 1080 by 1920 bitmap is used
        // instead.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The shot counter keeps file names distinct when the same activity is saved twice. The
        // path is relative to the working directory, and a missing target folder makes
        // FileOutputStream throw.
        File file = new File("target/start-" + (++shots) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] wrote " + file);
    }

    private static void collect(View view, List<String> texts) {
        // A view that is hidden, or that has a hidden ancestor, is skipped together with its whole
        // subtree. Texts are listed in depth-first order.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
