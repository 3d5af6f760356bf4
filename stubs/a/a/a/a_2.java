/*
 * Stand-in for the rate-the-game prompt that the code names a.a.a.a_2. No registry serves it, so
 * this file does its work: it counts launches in its own preferences and, once enough launches
 * and days have passed, asks the player to rate the game.
 */
package a.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class a_2 {
    private static final long MS_PER_DAY = 24L * 60 * 60 * 1000;

    private static int laterDays;
    private static int laterLaunches;

    /** Days to wait again after the player answers Later. */
    public static void a(int days) {
        laterDays = days;
    }

    /** Launches to wait again after the player answers Later. */
    public static void b(int launches) {
        laterLaunches = launches;
    }

    /** Counts this launch and shows the prompt once launches and days are both reached. */
    public static void a(final Context context, int days, int launches) {
        final SharedPreferences preferences = context.getSharedPreferences("a_2", Context.MODE_PRIVATE);
        if (preferences.getBoolean("rated", false)) {
            return;
        }
        long now = System.currentTimeMillis();
        int count = preferences.getInt("count", 0) + 1;
        long first = preferences.getLong("first", now);
        preferences.edit().putInt("count", count).putLong("first", first).commit();
        if (count < preferences.getInt("launches", launches)
                || now - first < preferences.getInt("days", days) * MS_PER_DAY) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("Rate the game")
                .setMessage("If you enjoy the game, please take a moment to rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putBoolean("rated", true).commit();
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putInt("count", 0).putLong("first", System.currentTimeMillis())
                                .putInt("days", laterDays).putInt("launches", laterLaunches).commit();
                    }
                })
                .show();
    }
}
