package belrilio.info.kodaifresh.PlaceOrderPages;

import android.support.v7.app.AppCompatActivity;

/** The order placing screen, which the cart screen opens. */
public class PlaceOrder extends AppCompatActivity
{
}
