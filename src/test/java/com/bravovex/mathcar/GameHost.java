package com.bravovex.mathcar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.bravovex.game.GameScreen;
import com.bravovex.game.LevelGenerator;
import com.bravovex.game.MainGame;
import com.bravovex.host.GameServerStub;
import com.bravovex.mathcar.billing.BillingHelper;
import com.facebook.android.Facebook;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Runs the app in its host as Android does: builds AndroidLauncher under Robolectric and does the
 * GL thread's part (surface, frames stepped in real time), taps in the game's 320x480 world, idles
 * the main looper so posted work runs, and points the game server and sign-in settings at a stub
 * server on 127.0.0.1.
 */
public final class GameHost {
	public static final String DEVICE_ID = "test-device";
	static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] {GL10.class}, (p, m, a) -> {
				if (m.getName().equals("glGetString")) return "OpenGL ES 2.0";
				Class<?> r = m.getReturnType();
				if (r == boolean.class) return false;
				if (r == int.class) return 0;
				return null;
			});

	public final AndroidLauncher launcher;
	public final AndroidGraphics graphics;

	/** A new process: points the settings at the server, clears the stand-ins, starts the app. */
	public static GameHost start(GameServerStub server) {
		MainGame.setLoggedIn(false);
		MainGame.userId = "-100";
		LevelGenerator.baseUrl = server.baseUrl();
		LevelGenerator.pictureUrl = server.graphUrl();
		Facebook.graphUrl = server.graphUrl();
		resetStandIns();
		return new GameHost();
	}

	/** A new start of the app in the same data folders. */
	public GameHost() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, DEVICE_ID);
		launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		graphics = (AndroidGraphics) Gdx.graphics;
		graphics.onSurfaceCreated(GL, null);
		graphics.onSurfaceChanged(GL, 320, 480);
		graphics.onDrawFrame(GL);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		frames(2);
	}

	public MainGame game() {
		return launcher.gameInstance;
	}

	public GameScreen screen() {
		return (GameScreen) launcher.gameInstance.getScreen();
	}

	/** One frame after a short real pause: posted main-thread work, then the render. */
	public void frame() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
		graphics.onDrawFrame(GL);
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			frame();
		}
	}

	/** Steps frames for the given real seconds. */
	public void run(double seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (System.nanoTime() < end) {
			frame();
		}
	}

	/** Steps frames until the condition holds; false after the given real seconds. */
	public boolean until(BooleanSupplier condition, double seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > end) {
				return false;
			}
			frame();
		}
		return true;
	}

	/** A frame to see the screen, a tap at world (x, y), origin bottom-left, then two frames. */
	public void tap(float x, float y) {
		frame();
		float px = x * graphics.getWidth() / 320f;
		float py = graphics.getHeight() - y * graphics.getHeight() / 480f;
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, px, py, 0);
		launcher.gameView.dispatchTouchEvent(down);
		frame();
		launcher.gameView.dispatchTouchEvent(up);
		frames(2);
		down.recycle();
		up.recycle();
	}

	/** What the menu shows: each visible label and picture, the picker as its first and last rows. */
	public String menu() {
		StringBuilder out = new StringBuilder();
		describe(((Stage) Gdx.input.getInputProcessor()).getRoot(), out);
		return out.toString();
	}

	private static void describe(Actor actor, StringBuilder out) {
		if (!actor.isVisible()) {
			return;
		}
		String at = " at (" + (int) actor.getX() + ", " + (int) actor.getY() + ")\n";
		if (actor instanceof ScrollPane) {
			SnapshotArray<Actor> rows = ((Table) ((ScrollPane) actor).getActor()).getChildren();
			out.append("picker: rows ").append(((Label) rows.first()).getText()).append(" to ")
					.append(((Label) rows.peek()).getText()).append(", scrolled to ")
					.append((int) ((ScrollPane) actor).getScrollY()).append(at);
		} else if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				describe(child, out);
			}
		} else if (actor instanceof Label) {
			out.append("label \"").append(((Label) actor).getText()).append('"').append(at);
		} else if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable) {
			out.append("image ").append(picture((Image) actor)).append(at);
		}
	}

	/** The file an image shows, or "(atlas)" for a region of the atlas. */
	public static String picture(Image image) {
		TextureData data = ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture().getTextureData();
		return data instanceof FileTextureData ? ((FileTextureData) data).getFileHandle().path() : "(atlas)";
	}

	/** Clears what the stand-ins keep between starts. */
	private static void resetStandIns() {
		BillingHelper.reset();
		Facebook.signOut();
	}
}
