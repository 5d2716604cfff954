package info.galnevio.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Rate-this-app prompt. Each start counts a launch; from LAUNCHES_UNTIL_PROMPT launches on a
 * dialog asks for a rating until the player rates the app or declines. A dismissal asks again at
 * a later launch.
 */
public final class VoteApp {
	private static final int LAUNCHES_UNTIL_PROMPT = 3;

	public static void app_launched (Context context) {
		SharedPreferences prefs = context.getSharedPreferences("voteapp", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) return;
		int launches = prefs.getInt("launch_count", 0) + 1;
		prefs.edit().putInt("launch_count", launches).apply();
		if (launches >= LAUNCHES_UNTIL_PROMPT) showRateDialog(context, prefs);
	}

	private static void showRateDialog (final Context context, final SharedPreferences prefs) {
		new AlertDialog.Builder(context)
			.setTitle("Rate the game")
			.setMessage("If you enjoy the game, please take a moment to rate it. Thanks for your support!")
			.setPositiveButton("Rate it", new DialogInterface.OnClickListener() {
				public void onClick (DialogInterface dialog, int which) {
					prefs.edit().putBoolean("dontshowagain", true).apply();
					context.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + context.getPackageName())));
				}
			})
			.setNeutralButton("Remind me later", null)
			.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
				public void onClick (DialogInterface dialog, int which) {
					prefs.edit().putBoolean("dontshowagain", true).apply();
				}
			})
			.show();
	}
}
