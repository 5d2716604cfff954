package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;

/**
 * One base for screen lifecycle and raw input callbacks.
 */
public abstract class BaseScreen implements InputProcessor, Screen {
	
	/**
	 * Screens, stages and listeners set this flag. It starts false.
	 */
	boolean backPressed;

	public BaseScreen() {
		super();
		this.backPressed = false;
	}

	@Override
	public abstract void dispose();

	@Override
	public abstract void pause();

	@Override
	public abstract void render(float delta);

	@Override
	public abstract void resume();

	@Override
	public abstract void show();


}
