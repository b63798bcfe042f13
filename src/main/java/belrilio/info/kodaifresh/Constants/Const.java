/*
 * Static getters and setters over the default SharedPreferences, plus the shop base URL and a
 * typeface. Each writer uses apply, so the new value is readable at once while the disk write
 * happens in the background.
 */
package belrilio.info.kodaifresh.Constants;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

/**
 * The app's saved values, kept in the default SharedPreferences file, and the shop's base address.
 */
public class Const
{
    private static SharedPreferences prefs(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The shop server's base address; the system property shop.url overrides it. */
    public static String getshopurl()
    {
        return System.getProperty("shop.url", "https://shop.example/");
    }

    public static String getcart(Context context)
    {
        // Gives null when no cart was saved, while getpage falls back to an empty string instead.
        return prefs(context).getString("cart", null);
    }

    public static String getcompanyid(Context context)
    {
        return prefs(context).getString("companyid", null);
    }

    public static String getpage(Context context)
    {
        return prefs(context).getString("page", "");
    }

    public static void clearpage(Context context)
    {
        prefs(context).edit().remove("page").apply();
    }

    public static void putgtotal(Context context, String gtotal)
    {
        prefs(context).edit().putString("gtotal", gtotal).apply();
    }

    public static void putpincodelist(Context context, String pincodelist)
    {
        prefs(context).edit().putString("pincodelist", pincodelist).apply();
    }

    public static Typeface gettypeface(Context context)
    {
        // Always the system sans-serif face; the context is not read.
        return Typeface.SANS_SERIF;
    }
}
