/*
 * Hosts the game on Android. onCreate builds a full-screen RelativeLayout that holds the game
 * view, with a banner ad pinned to the top-right corner above it, and it passes the activity to
 * GameMain as the ad handler. The game's requests to show or hide ads arrive through showAds,
 * which turns each one into a handler message so that adView is only changed on the handler's
 * thread. When the activity is destroyed, it asks the AppBrain SDK for an interstitial.
 */
package info.galnevio.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.appbrain.AppBrain;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import info.galnevio.wackyhedgehog.GameMain;
import info.galnevio.wackyhedgehog.IActivityRequestHandler;

public class WackyHedgehog extends AndroidApplication implements IActivityRequestHandler {
    /**
     * These are message codes carried in Message.what. Because they are final and set from
     * constants, they can be used as case labels in handleMessage.
     */
    private final int SHOW_ADS = 1;
    private final int HIDE_ADS = 0;
    protected AdView                 adView;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Initialize the AppBrain SDK
        AppBrain.init(this);
        
        RelativeLayout layout = new RelativeLayout(this);
        
        // Hide the window title and go fullscreen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        View gameView = initializeForView(new GameMain(this));
        
        adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        AdRequest adRequest = new AdRequest();
        adView.loadAd(adRequest);
        
        // The game view is added first, so the ad view added later is drawn over it.
        layout.addView(gameView);
        
        RelativeLayout.LayoutParams adParams = 
                new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, 
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

        adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        
        layout.addView(adView, adParams);
        
        setContentView(layout);
        
        VoteApp.app_launched(this);
        
        adView.setVisibility(View.VISIBLE);
    }
    
    /**
     * The handler is created while the activity is being constructed, so it is bound to the main
     * thread's looper and handleMessage changes adView there.
     */
    protected Handler handler = new Handler() {

    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case SHOW_ADS: {
    			adView.setVisibility(View.VISIBLE);
    			break;
    		}
    		case HIDE_ADS: {
    			adView.setVisibility(View.GONE);
    			break;}
    		}
    	}
    };
    
    @Override
    public void showAds(boolean show) {
    	// The caller may be on the game's thread. Sending a message defers the visibility change
    	// to the handler's thread instead of touching the view directly.
    	handler.sendEmptyMessage(show ? SHOW_ADS : HIDE_ADS);
    }
    
    @Override
	public void onDestroy () {
	    super.onDestroy();
	    
	    AppBrain.getAds().showInterstitial(this);
    }
}
