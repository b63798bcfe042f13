package belrilio.info.kodaifresh.HomeScreenPages;

import android.support.v7.app.AppCompatActivity;

/** The home screen, which the cart screen opens. */
public class HomePage extends AppCompatActivity
{
}
