package belrilio.info.kodaifresh.ConfirmItemPages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start: saves the cart (-Dcart, JSON) and company id (-Dcompany) as the earlier screens
 * do, launches the launcher activity and prints the cart screen once the shop (-Dshop.url) answered.
 * Run: mvn -B test -Dtest=StartApp -Dshop.url=... -Dcompany=... -Dcart=...
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
    @Test
    public void start() throws Exception
    {
        ConfirmItem screen = open(System.getProperty("cart"), System.getProperty("company"));
        System.out.println("Title: " + screen.getSupportActionBar().getTitle());
        for (String row : rows())
        {
            System.out.println("Row: " + row);
        }
        for (TextView line : new TextView[] {ConfirmItem.alertmsg, ConfirmItem.totalamount, ConfirmItem.taxamount, ConfirmItem.shippingcost, ConfirmItem.grandtotal})
        {
            if (line.getVisibility() == View.VISIBLE && ((View) line.getParent()).isShown())
            {
                System.out.println((line == ConfirmItem.shippingcost ? "Shipping Cost: " : "") + line.getText());
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null)
        {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        if (alert != null && alert.isShowing())
        {
            System.out.println("Dialog: " + shadowOf(alert).getMessage());
        }
    }

    /** Saves the cart and company id, starts the launcher activity and waits for the shop. */
    static ConfirmItem open(String cart, String companyid) throws InterruptedException, ClassNotFoundException
    {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("cart", cart).putString("companyid", companyid).commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ConfirmItem screen = (ConfirmItem) Robolectric.buildActivity(launcher, launch).setup().get();
        waitforshop();
        return screen;
    }

    /** Each row of the cart list, bound by its adapter as the list binds it when scrolled to. */
    static List<String> rows()
    {
        RecyclerView list = ConfirmItem.confirmproductsrecycler;
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
        {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            rows.add(((TextView) row.itemView).getText().toString());
        }
        return rows;
    }

    /** Runs the main looper until no progress dialog shows, for at most ten seconds. */
    static void waitforshop() throws InterruptedException
    {
        for (int i = 0; i < 200; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (!(dialog instanceof ProgressDialog && dialog.isShowing()))
            {
                return;
            }
            Thread.sleep(50);
        }
    }
}
