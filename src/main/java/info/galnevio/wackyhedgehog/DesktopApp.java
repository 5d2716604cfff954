package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.OnscreenKeyboardType;
import com.badlogic.gdx.Input.TextInputListener;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Desktop launcher. Ads do not exist on this platform, so showAds does nothing.
 */
public class DesktopApp implements IActivityRequestHandler
{
	private static DesktopApp instance;
	
	public static void main(String[] argv)
	{
		if(instance == null)
		{
			instance = new DesktopApp();
		}
		// The 480x800 window matches the reference size the screens lay out against.
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Hello World");
		config.setWindowedMode(480, 800);
		// The intro measures the frame rate to set the physics step, so frames are paced as on a display.
		config.setForegroundFPS(60);
		new Lwjgl3Application(new GameMain(instance), config) {
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window) {
				return new DefaultLwjgl3Input(window) {
					// LWJGL3 cancels every text input at once; a Swing dialog asks instead and
					// hands the answer back on the render thread.
					@Override
					public void getTextInput(final TextInputListener listener, final String title, final String text,
						String hint, OnscreenKeyboardType type) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								final String answer = (String) JOptionPane.showInputDialog(null, title, title,
									JOptionPane.QUESTION_MESSAGE, null, null, text);
								Gdx.app.postRunnable(new Runnable() {
									public void run() {
										if (answer == null) listener.canceled();
										else listener.input(answer);
									}
								});
							}
						});
					}
				};
			}
		};
	}

	@Override
	public void showAds(boolean show) {
		
	}
}
