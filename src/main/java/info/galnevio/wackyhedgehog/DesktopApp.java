package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.backends.jogl.JoglApplication;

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
		new JoglApplication(new GameMain(instance), "Hello World", 480, 800, false);
	}

	@Override
	public void showAds(boolean show) {
		
	}
}
