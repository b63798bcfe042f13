/*
 * Shows the saved cart and works out the item total, tax, a per-state delivery charge and a
 * shipping cost taken from server-supplied slabs. The user may go on to place the order only when
 * the grand total reaches the server's minimum. The cart is read as JSON through Const into
 * cartlist and shown by CartAdapter. Picking a state recomputes the totals and then asks
 * ShippingPresenterImpl for shipping data, whose ShippingView callbacks here add the slab cost and
 * store the pincode list and minimum amount. The grand total lives only as the text of grandtotal,
 * and both the slab lookup and the place-order check parse it back from that label.
 */
package belrilio.info.kodaifresh.ConfirmItemPages;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import belrilio.info.kodaifresh.Constants.AppSingleton;
import belrilio.info.kodaifresh.Constants.CheckNetwork;
import belrilio.info.kodaifresh.Constants.Const;
import belrilio.info.kodaifresh.DiscountPages.Discount;
import belrilio.info.kodaifresh.HomeScreenPages.HomePage;
import belrilio.info.kodaifresh.PlaceOrderPages.PlaceOrder;
import belrilio.info.kodaifresh.ProductScreenPages.ProductModel;
import belrilio.info.kodaifresh.ProductScreenPages.Products;
import belrilio.info.kodaifresh.R;

import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConfirmItem extends AppCompatActivity implements ShippingView
{
    public static RecyclerView confirmproductsrecycler;
    List<ProductModel> cartlist = new ArrayList<>();
    public static TextView totalamount, shippingcost, alertmsg, taxamount, grandtotal;
    public static Button placeorder;
    String confirmitems;
    Gson gson;
    CartAdapter cartAdapter;
    public static LinearLayout orderlay;
    String companyid;
    Spinner statespinner;
    List<String> state = new ArrayList<>();
    /**
     * Kept in the same order as the spinner's items, because the selected spinner position is used
     * directly as an index into this list.
     */
    List<Deliverycharge> deliverycharge = new ArrayList<>();
    /**
     * Name of the state last picked in the spinner; it is public static, so it can be read without
     * a reference to this activity.
     */
    public static String State;
    public static TextView shippingcostlabel;
    /**
     * Shipping slabs from the last server reply; the same list object is handed to cartAdapter and
     * is only ever changed in place.
     */
    List<ShippingModel> shlist = new ArrayList<>();
    List<PinCodeModel> pinlist = new ArrayList<>();
    /**
     * Minimum order value; it stays 0.0 until minamount() is called, so until the server replies
     * any grand total passes the place-order check.
     */
    double minimumamount = 0.0;
    ShippingPresenterImpl shippingPresenter;
    ProgressDialog pDialog;
    ImageView down;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_item);
        // initviews must run first: it looks up every view and creates gson, which getvalues,
        // setfont and the cart parsing below all use.
        initviews();
        getvalues();
        setfont();
        getSupportActionBar().setTitle("Cart");

        // The activity is passed as the ShippingView, so every reply from the presenter comes back
        // to success, minamount and the other callbacks below.
        shippingPresenter = new ShippingPresenterImpl(this);

        statespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l)
            {
                if (statespinner != null || statespinner.getSelectedItem() != null)
                {

                    // Works because getvalues adds the states to deliverycharge in the same order
                    // as the spinner labels; changing one list without the other picks the wrong
                    // state.
                    State = deliverycharge.get(position).getState();

                    if(cartlist.size()>0)
                    {
                        double total = 0, tax = 0, gtotal = 0, tdelivery = 0, deliverycharge;
                        int visit = 0;

                        for (ProductModel po : cartlist)
                        {
                            // Tax is a percentage of each line's total: a line total of 200 with
                            // tax 5 adds 10.
                            double taxvalue = Double.parseDouble(po.getTotal()) * Double.parseDouble(po.getTax()) / 100;
                            tax = tax + taxvalue;

                            String UOM = po.getUOMName();
                            int quantity = Integer.parseInt(po.getQuantity());
                            Log.e("Quan", String.valueOf(quantity));
                            Log.e("TUOM", String.valueOf(UOM));
                            total = total + Double.parseDouble(po.getTotal());
                            // gtotal is rebuilt from the running sums on every pass; in Tamilnadu
                            // no delivery is added, so it ends as total plus tax.
                            gtotal = total + tax;

                            // Outside Tamilnadu: 90 per Kg, plus a single flat 90 for other units
                            if(!State.equals("Tamilnadu"))
                            {
                                Log.e("State", String.valueOf(State));
                                if (UOM.equals("Kg"))
                                {
                                    deliverycharge = 90 * quantity;
                                    Log.e("%%", String.valueOf(gtotal));
                                    tdelivery = tdelivery + deliverycharge;
                                } else if (!UOM.equals("Kg"))
                                {
                                    // visit makes the flat 90 apply once per recompute, however
                                    // many non-Kg lines there are. Example in Kerala: a 2 Kg line
                                    // of 200 at 5% tax plus one non-Kg line of 100 at 0% gives tax
                                    // 10, delivery 180 + 90 = 270 and gtotal 580.
                                    if (visit == 0)
                                    {
                                        visit++;
                                        deliverycharge = 90;
                                        tdelivery = tdelivery + deliverycharge;
                                    }
                                }
                                gtotal = total + tax + tdelivery;
                            }
                        }
                        // The shipping cost already on screen is added here; success() takes it
                        // out again before picking a slab, so the slab is chosen on total, tax and
                        // delivery alone.
                        gtotal = gtotal + Double.parseDouble(shippingcost.getText().toString());
                        totalamount.setText("Total Amount:    " + String.format("%.2f", total));
                        taxamount.setText("Tax Amount:       " + String.format("%.2f", tax));
                        grandtotal.setText("Grand Total:       " + String.format("%.2f", gtotal));
                        // Shipping slabs are fetched again on every selection; the reply goes to
                        // success(), which adds the matching cost to the grand total set just
                        // above.
                        if(CheckNetwork.isInternetAvailable(ConfirmItem.this))
                        {
                            shippingPresenter.getshippinglist(companyid);
                        }
                        else
                        {
                            CheckNetwork.NoInternetAlert(ConfirmItem.this);
                        }

                    }
                    else
                    {
                        // With an empty cart the order area, the spinner, its arrow and the list
                        // are hidden, and only the alert message shows.
                        orderlay.setVisibility(View.GONE);
                        statespinner.setVisibility(View.GONE);
                        down.setVisibility(View.GONE);
                        confirmproductsrecycler.setVisibility(View.GONE);
                        alertmsg.setVisibility(View.VISIBLE);
                    }
                    cartAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        // Any parse failure is swallowed, leaving cartlist as the empty list it was created with.
        try
        {
            confirmitems = Const.getcart(this);
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ProductModel objects instead of plain maps.
            Type collectionType = new TypeToken<Collection<ProductModel>>()
            {
            }.getType();
            cartlist = gson.fromJson(confirmitems, collectionType);
            Log.e("getlist", gson.toJson(cartlist));
            // Gson returns null for a null or empty cart string, which is replaced here so later
            // size checks and the adapter get a list.
            if (cartlist == null)
            {
                cartlist = new ArrayList<ProductModel>();
            }
        }catch (Exception e){}


        cartAdapter = new CartAdapter(ConfirmItem.this, cartlist, shlist);
        confirmproductsrecycler.setAdapter(cartAdapter);

        placeorder.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The amount is read back from the label: "Grand Total:       580.00" splits on
                // ':' into a part with leading spaces, which trim removes, giving 580.0.
                String gtotal = grandtotal.getText().toString();
                String[] split = gtotal.split(":");
                double grandamt= Double.parseDouble(split[1].trim());

                // The formatted grand total is stored before the minimum check, so it is saved
                // even when ordering is refused.
                Const.putgtotal(ConfirmItem.this,String.format("%.2f", grandamt));
                Log.e("grand", String.valueOf(grandamt));
                Log.e("mina", String.valueOf(minimumamount));
                if (grandamt >= minimumamount)
                {
                    startActivity(new Intent(ConfirmItem.this, PlaceOrder.class));
                }
                else
                {
                    Toast toast = Toast.makeText(ConfirmItem.this, "Minimum Amount should be \u20b9"+String.valueOf(minimumamount), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 100);
                    // Text size is set by reaching into the default toast layout's first child,
                    // where the toast has a view (text toasts on Android 11+ have none).
                    ViewGroup group = (ViewGroup) toast.getView();
                    if (group != null)
                    {
                        TextView messageTextView = (TextView) group.getChildAt(0);
                        messageTextView.setTextSize(14);
                    }
                    toast.show();
                }
            }
        });

    }

    private void getvalues()
    {
        // The company id is what getshippinglist sends to the server on each state selection.
        companyid = Const.getcompanyid(this);

        state.add("Tamilnadu");
        state.add("Kerala");
        state.add("AndhraPradesh");
        state.add("Karnataka");
        state.add("Telungana");
        ArrayAdapter ad = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, state);
        statespinner.setAdapter(ad);

        // The second argument of each entry is not read in this activity; only getState is used,
        // by spinner position.
        deliverycharge.add(new Deliverycharge("Tamilnadu", 1));
        deliverycharge.add(new Deliverycharge("Kerala", 2));
        deliverycharge.add(new Deliverycharge("AndhraPradesh", 3));
        deliverycharge.add(new Deliverycharge("Karnataka", 4));
        deliverycharge.add(new Deliverycharge("Telungana", 5));

    }

    private void initviews()
    {
        confirmproductsrecycler = findViewById(R.id.confirmproductsrecycler);
        confirmproductsrecycler.setLayoutManager(new LinearLayoutManager(this));
        confirmproductsrecycler.setItemAnimator(new DefaultItemAnimator());
        alertmsg=findViewById(R.id.alertmsg);
        totalamount = findViewById(R.id.totalamount);
        placeorder = findViewById(R.id.placeorder);
        shippingcostlabel = findViewById(R.id.shippingcostlabel);
        orderlay = findViewById(R.id.orderlay);
        taxamount = findViewById(R.id.taxamount);
        grandtotal = findViewById(R.id.grandtotal);
        shippingcost = findViewById(R.id.shippingcost);
        statespinner = findViewById(R.id.statespinner);
        down = findViewById(R.id.down);
        gson = new Gson();
    }

    private void setfont()
    {
        Typeface typeface = Const.gettypeface(this);
        // The typeface is applied only on Lollipop and later; older devices keep the default font.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            alertmsg.setTypeface(typeface, Typeface.BOLD);
            totalamount.setTypeface(typeface,Typeface.BOLD);
            placeorder.setTypeface(typeface,Typeface.BOLD);
            taxamount.setTypeface(typeface,Typeface.BOLD);
            grandtotal.setTypeface(typeface,Typeface.BOLD);
            shippingcost.setTypeface(typeface,Typeface.BOLD);
            shippingcostlabel.setTypeface(typeface,Typeface.BOLD);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Returns to the screen recorded by Const.getpage and clears that record; for any other
        // value a back press does nothing, since super.onBackPressed is not called.
        if(Const.getpage(this).equals("Orders"))
        {
            startActivity(new Intent(this, Products.class));
            Const.clearpage(this);
        }
        else if(Const.getpage(this).equals("Discount"))
        {
            startActivity(new Intent(this, Discount.class));
            Const.clearpage(this);
        }
        else if(Const.getpage(this).equals("Cart"))
        {
            startActivity(new Intent(this, HomePage.class));
            Const.clearpage(this);
        }
    }

    @Override
    public void success(List<ShippingModel> shiplist) {
        // The list is refilled in place rather than reassigned, so the list object already given
        // to cartAdapter shows the new slabs.
        shlist.clear();
        shlist.addAll(shiplist);

        // The part after ':' keeps leading spaces; Double.parseDouble trims them. The shipping cost
        // shown before is taken out, so the slab is found without it and only the new cost is added.
        Double grandamount = Double.parseDouble(grandtotal.getText().toString().split(":")[1]) - Double.parseDouble(shippingcost.getText().toString());
        double shipcostamt=0.0;

        // Every slab is checked, and the last one whose inclusive range holds the amount wins;
        // with no match the cost is 0. Example: amount 580 with slabs 0–499 at 50 and 500–999 at
        // 30 gives 30 and a grand total of 610.00.
        for(int i=0;i<shlist.size();i++)
        {
            double fromamt = Double.parseDouble(shlist.get(i).getFrom().replaceAll(",",""));
            double toamt = Double.parseDouble(shlist.get(i).getTo().replaceAll(",",""));
            Log.e("fromamt", String.valueOf(fromamt));
            Log.e("toamt", String.valueOf(toamt));
            if(grandamount >= fromamt && grandamount <= toamt)
            {
                // The presenter strips commas from From and To but not from Cost, so they are
                // removed here before parsing.
                shipcostamt = Double.parseDouble(shlist.get(i).getCost().replaceAll(",",""));
            }
        }

        grandamount = grandamount + shipcostamt;
        grandtotal.setText("Grand Total:       " + String.format("%.2f", grandamount));
        // Keeping the applied cost in shippingcost lets the next recompute add it and the next
        // success() subtract it again.
        shippingcost.setText(String.format("%.2f", shipcostamt));
        cartAdapter.notifyDataSetChanged();
    }

    @Override
    public void successpincode(List<PinCodeModel> pincodelist)
    {
        pinlist.clear();
        pinlist.addAll(pincodelist);
        Log.e("pinleis", new Gson().toJson(pinlist));
        // The list is passed to Const.putpincodelist as a JSON string.
        Const.putpincodelist(this,new Gson().toJson(pinlist));
    }

    @Override
    public void norecords(String msg)
    {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void errorresponse()
    {
        Toast.makeText(this, "Error in Response", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showprogress()
    {
        // The dialog is built once and reused; because it cannot be cancelled by the user, only
        // dismissprogress closes it.
        if (pDialog == null)
        {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        pDialog.show();
    }

    @Override
    public void dismissprogress()
    {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (pDialog != null && pDialog.isShowing())
        {
            pDialog.dismiss();
        }
    }

    @Override
    public void minamount(String minamount)
    {
        // A non-numeric value throws NumberFormatException; the presenter calls this inside its
        // try block, so that surfaces as errorresponse.
        minimumamount = Double.parseDouble(minamount);
    }

    @Override
    public void addrequestqueue(JsonObjectRequest jsonObjectRequest, String request_tag)
    {
        AppSingleton.getInstance(this).addToRequestQueue(jsonObjectRequest, request_tag);
    }
}
