/*
 * Two static helpers: isInternetAvailable reports whether the active network is connected, and
 * NoInternetAlert shows a one-button dialog for the offline case.
 */
package belrilio.info.kodaifresh.Constants;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetwork
{
    public static boolean isInternetAvailable(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    public static void NoInternetAlert(Context context)
    {
        new AlertDialog.Builder(context)
                .setTitle("No Internet")
                .setMessage("No internet connection. Please check your network and try again.")
                .setPositiveButton("OK", null)
                .show();
    }
}
