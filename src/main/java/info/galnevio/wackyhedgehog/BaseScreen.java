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
	public boolean backPressed;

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

	public abstract boolean touchMoved(int screenX, int screenY);

	public abstract boolean scrolled(int amount);

	/** libGDX 1.11 names the old touchMoved mouseMoved. */
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return touchMoved(screenX, screenY);
	}

	/** libGDX 1.11 scrolls by float amounts on two axes; the screens take the vertical one. */
	@Override
	public boolean scrolled(float amountX, float amountY) {
		return scrolled((int) amountY);
	}


}
