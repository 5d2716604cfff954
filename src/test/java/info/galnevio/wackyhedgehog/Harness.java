package info.galnevio.wackyhedgehog;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;

import java.nio.IntBuffer;

/**
 * The game under libGDX's headless backend: a 480x800 Gdx.graphics, a GL20 that reports shaders
 * compiled and linked, and an input that keeps its processor and answers text input with a set
 * name. Local files land in the working folder (target/test-run).
 */
final class Harness {
	static final TestInput input = new TestInput();
	static final IActivityRequestHandler noAds = show -> { };

	static final class TestInput extends MockInput {
		InputProcessor processor;
		/** The next text input's answer; null cancels. */
		String answer;

		@Override public void setInputProcessor (InputProcessor processor) { this.processor = processor; }
		@Override public InputProcessor getInputProcessor () { return processor; }
		@Override public void getTextInput (TextInputListener listener, String title, String text, String hint) {
			if (answer == null) listener.canceled(); else listener.input(answer);
		}
	}

	static synchronized void init () {
		if (Gdx.gl != null) return;
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1;
		new HeadlessApplication(new ApplicationAdapter() { }, config);
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		Gdx.gl = Gdx.gl20 = gl;
		Graphics graphics = mock(Graphics.class);
		when(graphics.getWidth()).thenReturn(480);
		when(graphics.getHeight()).thenReturn(800);
		when(graphics.getBackBufferWidth()).thenReturn(480);
		when(graphics.getBackBufferHeight()).thenReturn(800);
		when(graphics.getDeltaTime()).thenReturn(1 / 60f);
		when(graphics.getFramesPerSecond()).thenReturn(60);
		when(graphics.getGL20()).thenReturn(gl);
		Gdx.graphics = graphics;
		Gdx.input = input;
		Audio audio = mock(Audio.class);
		when(audio.newMusic(any())).thenAnswer(call -> mock(Music.class));
		when(audio.newSound(any())).thenAnswer(call -> mock(Sound.class));
		Gdx.audio = audio;
	}

	/** A new game on empty local files, past its intro frames, showing the main menu. */
	static GameMain start (String storedName) {
		init();
		Gdx.files.local("rating.xml").delete();
		Gdx.files.local("settings.txt").delete();
		Settings.playerName = storedName;
		if (storedName != null) Settings.save();
		Settings.playerName = null;
		GameMain game = new GameMain(noAds);
		game.create();
		frames(game, 101);
		return game;
	}

	/** A touch at {x, y} and the frame that follows it; returns the screen then shown. */
	static BaseScreen tap (GameMain game, int[] at) {
		touch(at[0], at[1]);
		frames(game, 1);
		return screen(game);
	}

	static BaseScreen screen (GameMain game) {
		return field(game, "screen");
	}

	@SuppressWarnings("unchecked")
	static <T> T field (Object owner, String name) {
		try {
			java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Renders frames as the backend does. */
	static void frames (GameMain game, int count) {
		for (int i = 0; i < count; i++) game.render();
	}

	static void touch (int x, int y) {
		input.processor.touchDown(x, y, 0, 0);
		input.processor.touchUp(x, y, 0, 0);
	}
}
