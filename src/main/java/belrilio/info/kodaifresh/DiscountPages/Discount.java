package belrilio.info.kodaifresh.DiscountPages;

import android.support.v7.app.AppCompatActivity;

/** The discount screen, which the cart screen opens. */
public class Discount extends AppCompatActivity
{
}
