package belrilio.info.kodaifresh.ProductScreenPages;

import android.support.v7.app.AppCompatActivity;

/** The product list screen, which the cart screen opens. */
public class Products extends AppCompatActivity
{
}
