/*
 * Builds one Volley queue lazily, on the first getInstance call, and sends every later request to
 * that queue through addToRequestQueue with its tag set.
 */
package belrilio.info.kodaifresh.Constants;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The app's one Volley RequestQueue, on the application context. */
public class AppSingleton
{
    private static AppSingleton mAppSingletonInstance;
    private RequestQueue mRequestQueue;

    private AppSingleton(Context context)
    {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized AppSingleton getInstance(Context context)
    {
        // Only the first caller's context is used; later calls ignore their argument and return
        // the same instance.
        if (mAppSingletonInstance == null)
        {
            mAppSingletonInstance = new AppSingleton(context);
        }
        return mAppSingletonInstance;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag)
    {
        req.setTag(tag);
        mRequestQueue.add(req);
    }
}
