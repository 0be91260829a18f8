/*
 * Plays the phone's part for the README's start command; it is not a test. It starts the backend server
 * replacement, runs MyApplication and the launcher screen (ModelA2MainActivity) in Robolectric, waits for
 * the home tab's data, prints the texts the screen shows and writes a picture of it to target/screen.png.
 */
package phone;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblerel.project.base.ModelA2MainActivity;
import com.oblerel.project.base.R;
import com.oblerel.project.base.Wait;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class PhoneRun {

	public static void main(String[] args) {
		System.out.println("server replacement: " + BackendServer.ensureStarted());
		Result result = JUnitCore.runClasses(PhoneRun.class);
		for (Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		final ModelA2MainActivity activity = Robolectric.buildActivity(ModelA2MainActivity.class).setup().get();
		// the first screen has its data when the home tab's goods rows are drawn
		Wait.until(() -> activity.findViewById(R.id.kjjdTv) != null);
		View root = activity.getWindow().getDecorView();
		System.out.println("--- texts on the screen ---");
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("--- picture: target/screen.png ---");
	}

	private static void print(View v) {
		if (!v.isShown() || v.getHeight() == 0) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
