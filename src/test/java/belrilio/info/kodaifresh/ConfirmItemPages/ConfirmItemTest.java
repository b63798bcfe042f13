/*
 * Robolectric tests that drive the cart screen ConfirmItem through StartApp.open, which saves the
 * cart JSON and company id, launches the launcher activity and idles the main looper until the
 * progress dialog closes. A local HTTP server from stubs.ShopServer starts once for the class on a
 * free port, and the shop.url property points Const.getshopurl at it. Results are read from
 * ConfirmItem's static views, from rows(), and from Robolectric's shadows of toasts, dialogs,
 * started activities and the default SharedPreferences.
 */
package belrilio.info.kodaifresh.ConfirmItemPages;

import static belrilio.info.kodaifresh.ConfirmItemPages.StartApp.open;
import static belrilio.info.kodaifresh.ConfirmItemPages.StartApp.rows;
import static belrilio.info.kodaifresh.ConfirmItemPages.StartApp.waitforshop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;

import belrilio.info.kodaifresh.DiscountPages.Discount;
import belrilio.info.kodaifresh.HomeScreenPages.HomePage;
import belrilio.info.kodaifresh.PlaceOrderPages.PlaceOrder;
import belrilio.info.kodaifresh.ProductScreenPages.Products;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ShopServer;

/** The cart screen's tasks, each run from the launcher activity against the shop server in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmItemTest
{
    /** Total 600 and tax 12 + 18 = 30; company 1's shop puts 630 in its 500 – 1,000 slab of 25. */
    static final String CART = "[" + line("Apples", "2", "Kg", "240", "5") + "," + line("Carrots", "3", "Kg", "150", "0")
            + "," + line("Honey", "1", "Bottle", "150", "12") + "," + line("Jam", "2", "Jar", "60", "0") + "]";
    /**
     * Shared by all tests: it starts before the first test and stops after the last.
     */
    static HttpServer shop;

    /**
     * Builds one cart line with the field names ProductModel holds. Values go in unescaped, so
     * they must contain no quotes.
     */
    static String line(String name, String quantity, String uom, String total, String tax)
    {
        return "{\"ProductName\":\"" + name + "\",\"Quantity\":\"" + quantity + "\",\"UOMName\":\"" + uom
                + "\",\"Total\":\"" + total + "\",\"Tax\":\"" + tax + "\"}";
    }

    @BeforeClass
    public static void startshop() throws Exception
    {
        // Port 0 lets the system pick a free port. The property is set only after the server has
        // started, so the real port goes into the URL.
        shop = ShopServer.start(0);
        System.setProperty("shop.url", "http://127.0.0.1:" + shop.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopshop()
    {
        shop.stop(0);
    }

    static SharedPreferences prefs()
    {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void openingTheCartListsItsLinesUnderCartWithFiveStates() throws Exception
    {
        // Company 9 gets the shop's no-records answer, so rows() holds just the four cart lines,
        // formatted by CartAdapter.
        ConfirmItem screen = open(CART, "9");
        assertEquals("Cart", screen.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Apples  2 Kg  \u20b9240", "Carrots  3 Kg  \u20b9150", "Honey  1 Bottle  \u20b9150", "Jam  2 Jar  \u20b960"), rows());
        Spinner states = screen.findViewById(belrilio.info.kodaifresh.R.id.statespinner);
        String listed = "";
        // Joins every spinner entry with a trailing space, so the expected string ends with one.
        for (int i = 0; i < states.getCount(); i++)
        {
            listed += states.getItemAtPosition(i) + " ";
        }
        assertEquals("Tamilnadu Kerala AndhraPradesh Karnataka Telungana ", listed);
    }

    @Test
    public void theFirstStateFillsTheTotalsWithTax() throws Exception
    {
        open(CART, "9");
        // The 30 tax matches the Tax fields read as percentages of Total: 5% of 240 is 12, and 12%
        // of 150 is 18.
        assertEquals("Total Amount:    600.00", ConfirmItem.totalamount.getText().toString());
        assertEquals("Tax Amount:       30.00", ConfirmItem.taxamount.getText().toString());
        // Company 9 has no slabs, so the grand total is just 600 + 30.
        assertEquals("Grand Total:       630.00", ConfirmItem.grandtotal.getText().toString());
    }

    @Test
    public void theShopsSlabIsAddedAndItsMinimumAndPincodesKept() throws Exception
    {
        ConfirmItem screen = open(CART, "1");
        // The progress dialog was the latest dialog, and open() returned only after it was
        // dismissed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The matching slab's 25 is added to 630, giving 655.
        assertEquals("25.00", ConfirmItem.shippingcost.getText().toString());
        assertEquals("Grand Total:       655.00", ConfirmItem.grandtotal.getText().toString());
        // subList(4, 7) skips the four cart rows and takes company 1's three slab rows in the
        // shop's order.
        assertEquals(Arrays.asList("Shipping \u20b90 \u2013 \u20b9499: \u20b940", "Shipping \u20b9500 \u2013 \u20b91000: \u20b925",
                "Shipping \u20b91001 \u2013 \u20b9100000: \u20b90"), rows().subList(4, 7));
        // Company 1's minimum is 300; placeOrderOpensAtTheMinimumAndToastsBelowIt checks totals on
        // both sides of it.
        assertEquals(300.0, screen.minimumamount, 0);
        // PincodesID for CityName "All", the Pincode otherwise
        assertEquals("[{\"id\":\"1\",\"PincodesID\":\"7\",\"CityName\":\"All\"},{\"id\":\"2\",\"PincodesID\":\"624101\",\"CityName\":\"Kodaikanal\"}]",
                prefs().getString("pincodelist", null));
        // Kerala: 600 + 30 tax + 540 delivery = 1170 falls in the 0 slab; the 25 shown before is not kept.
        // setSelection(int) would also call the listener from Robolectric's shadow; this form selects once, as a tap does.
        ((Spinner) screen.findViewById(belrilio.info.kodaifresh.R.id.statespinner)).setSelection(1, false);
        // Lets the screen finish handling the new state, including any shop call, before the
        // totals are read.
        waitforshop();
        // 1170 lies in the 1001–100000 slab, so 0.00 replaces the earlier 25.
        assertEquals("0.00", ConfirmItem.shippingcost.getText().toString());
        assertEquals("Grand Total:       1170.00", ConfirmItem.grandtotal.getText().toString());
    }

    @Test
    public void aCompanyWithoutRecordsToastsTheShopsMessage() throws Exception
    {
        open(CART, "9");
        // The 404 answer's Message text reaches the toast unchanged.
        assertEquals("No records found for company 9", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreachableShopToastsErrorInResponse() throws Exception
    {
        // Binding and then closing a socket gives a port that most likely has no listener, so the
        // request fails to connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // setProperty returns the previous value, and the finally block restores it so later tests
        // reach the shop again.
        String url = System.setProperty("shop.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        try
        {
            open(CART, "1");
        }
        finally
        {
            System.setProperty("shop.url", url);
        }
        // Checked after restoring the property; open() has already waited for the failed request
        // to end.
        assertEquals("Error in Response", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkTheAlertShowsAndNoRequestGoesOut() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes CheckNetwork.isInternetAvailable return false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(CART, "1");
        // Only one dialog was shown, so no progress dialog opened alongside the alert.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("No internet connection"));
    }

    @Test
    public void anEmptyCartHidesTheOrderControlsAndShowsTheAlert() throws Exception
    {
        // Saving null removes the key, so Const.getcart returns null, just as when nothing was
        // saved.
        ConfirmItem screen = open(null, "1");
        for (int id : new int[] {belrilio.info.kodaifresh.R.id.orderlay, belrilio.info.kodaifresh.R.id.statespinner,
                belrilio.info.kodaifresh.R.id.down, belrilio.info.kodaifresh.R.id.confirmproductsrecycler})
        {
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, ConfirmItem.alertmsg.getVisibility());
    }

    @Test
    public void placeOrderOpensAtTheMinimumAndToastsBelowIt() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        // Total 260 with no tax falls in company 1's 0–499 slab of 40, so 260 + 40 = 300, exactly
        // the minimum.
        open("[" + line("Jam", "1", "Jar", "260", "0") + "]", "1");
        ConfirmItem.placeorder.performClick();
        assertEquals("300.00", prefs().getString("gtotal", null));
        assertEquals(PlaceOrder.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        open("[" + line("Jam", "1", "Jar", "60", "0") + "]", "1");
        ConfirmItem.placeorder.performClick();
        // gtotal is saved even in the refused case: 60 + 40 = 100, which is below 300.
        assertEquals("100.00", prefs().getString("gtotal", null));
        // The minimum is printed as a double, hence 300.0.
        assertEquals("Minimum Amount should be \u20b9300.0", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes what it returns, so null here means the second click
        // started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backOpensTheSavedPagesScreenAndClearsItOrStays() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        ConfirmItem screen = open(CART, "9");
        // Each pair holds a saved page value and the activity that back must start for it.
        String[][] pages = {{"Orders", Products.class.getName()}, {"Discount", Discount.class.getName()}, {"Cart", HomePage.class.getName()}};
        for (String[] page : pages)
        {
            // commit writes synchronously, so onBackPressed reads the new value.
            prefs().edit().putString("page", page[0]).commit();
            screen.onBackPressed();
            assertEquals(page[1], shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertFalse(prefs().contains("page"));
        }
        // page was cleared, so getpage gives its empty default; for that value back neither starts
        // an activity nor finishes the screen.
        screen.onBackPressed();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void outsideTamilnaduDeliveryIs90AKgPlusOneFlat90ForOtherUnitsOnTopOfTax() throws Exception
    {
        ConfirmItem screen = open(CART, "9");
        ((Spinner) screen.findViewById(belrilio.info.kodaifresh.R.id.statespinner)).setSelection(1);
        waitforshop();
        // Company 9 has no slabs, so 1170 is 600 + 30 tax + 540 delivery. Apples 2 Kg and Carrots
        // 3 Kg make 5 Kg at 90, which is 450, and the Bottle and Jar lines add one 90 between
        // them.
        assertEquals("Grand Total:       1170.00", ConfirmItem.grandtotal.getText().toString());
    }

    @Test
    public void slabBoundsAreInclusiveCommasStrippedAndNoMatchCostsNothing() throws Exception
    {
        ConfirmItem screen = open(CART, "9");
        // Each case holds the grand total set before success, the shipping cost it should pick,
        // and the new grand total. 500 and 1000 both take the 1,250 slab, so the bounds are
        // inclusive, and 1000.50 lies past both slabs and costs 0.
        String[][] cases = {{"499.00", "40.00", "539.00"}, {"500.00", "1250.00", "1750.00"}, {"1000.00", "1250.00", "2250.00"}, {"1000.50", "0.00", "1000.50"}};
        for (String[] c : cases)
        {
            ConfirmItem.grandtotal.setText("Grand Total: " + c[0]);
            // Reset so each case starts with no shipping; for example, 500 + 1250 = 1750.
            ConfirmItem.shippingcost.setText("0.00");
            // The second slab's To and Cost carry thousands commas, which must be dropped to read
            // 1000 and 1250.
            screen.success(Arrays.asList(new ShippingModel("0", "0", "499", "40"), new ShippingModel("0", "500", "1,000", "1,250")));
            assertEquals(c[1], ConfirmItem.shippingcost.getText().toString());
            assertEquals("Grand Total:       " + c[2], ConfirmItem.grandtotal.getText().toString());
        }
    }
}
