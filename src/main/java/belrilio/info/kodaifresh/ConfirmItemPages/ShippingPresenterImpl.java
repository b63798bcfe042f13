/*
 * Fetches shipping slabs, the minimum order amount and the pincode list for a company from the
 * shop server with Volley, and reports them to a ShippingView. getshippinglist shows progress,
 * builds the request and hands it to the view to queue. The response listener hides progress and
 * then parses two arrays from the Message object in separate try blocks, so a failure in one still
 * lets the other be reported. Results are collected in the shiplist and pincodelist fields, which
 * are cleared and refilled on each reply and passed to the view as those same list objects.
 */
package belrilio.info.kodaifresh.ConfirmItemPages;

import android.util.Log;

import belrilio.info.kodaifresh.Constants.Const;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShippingPresenterImpl implements ShippingPresenter
{
    List<ShippingModel> shiplist = new ArrayList<>();
    List<PinCodeModel> pincodelist = new ArrayList<>();
    ShippingView shippingView;

    public ShippingPresenterImpl(ShippingView shippingView)
    {
        this.shippingView = shippingView;
    }

    @Override
    public void getshippinglist(String companyid)
    {
        String REQUEST_TAG = "SHIPPING_COST";
        String url = Const.getshopurl() + "APPUserShippingCost?CompanyID=" + companyid;
        Log.e("url", url);
        // Both listeners below call dismissprogress before anything else, so this call is always
        // matched once the request ends.
        shippingView.showprogress();

        // With a null body this constructor sends a GET request.
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                shippingView.dismissprogress();
                try
                {
                    // A missing response_code or Message key throws JSONException, which the outer
                    // catch reports as an error response.
                    int responseCode = response.getInt("response_code");

                    if (responseCode == 200)
                    {
                        JSONObject msgobj = response.getJSONObject("Message");

                        try
                        {
                            JSONArray shippingArray = msgobj.getJSONArray("ShippingCost_MinimumOrderAmount");
                            shiplist.clear();
                            // Defaults to "0", so the view gets a zero minimum when no minimum row
                            // is present; with several such rows the last one wins.
                            String minamount="0";

                            for (int i = 0; i < shippingArray.length(); i++)
                            {
                                JSONObject shippingObject = shippingArray.getJSONObject(i);
                                // Rows are sorted by their GetvalueFor text, compared exactly as
                                // written; rows matching neither value are skipped.
                                if(shippingObject.getString("GetvalueFor").equals("Minium Amount"))
                                {
                                    minamount = shippingObject.getString("Cost");
                                }

                                if(shippingObject.getString("GetvalueFor").equals("Shipping Cost"))
                                {
                                    String From = shippingObject.getString("From");
                                    String To = shippingObject.getString("To");
                                    String Cost = shippingObject.getString("Cost");

                                    // Commas are removed from the range bounds so that "1,000"
                                    // later parses as 1000; Cost keeps its commas and ConfirmItem
                                    // strips them.
                                    if(To.contains(",")){
                                        To = To.replace(",","");
                                    }
                                    if(From.contains(",")){
                                        From = From.replace(",","");
                                    }
                                    shiplist.add(new ShippingModel("0", From, To, Cost));
                                }
                            }
                            // success runs before minamount, so the slab cost is applied before
                            // the new minimum is stored.
                            shippingView.success(shiplist);
                            shippingView.minamount(minamount);
                        }
                        catch (Exception e)
                        {
                            Log.e("e", e.getMessage());
                            shippingView.errorresponse();
                        }

                        try
                        {
                            JSONArray pincodearray = msgobj.getJSONArray("PincodesList");
                            pincodelist.clear();

                            for (int i = 0; i < pincodearray.length(); i++)
                            {
                                JSONObject pincodeObject = pincodearray.getJSONObject(i);
                                    String id = pincodeObject.getString("id");
                                    String PincodesID;
                                    // For the "All" city the value comes from the PincodesID key,
                                    // otherwise from Pincode; either way it is stored as
                                    // PincodesID.
                                    if(pincodeObject.getString("CityName").equals("All")){
                                        PincodesID = pincodeObject.getString("PincodesID");
                                    }
                                    else{
                                        PincodesID = pincodeObject.getString("Pincode");
                                    }
                                    String CityName = pincodeObject.getString("CityName");
                                    pincodelist.add(new PinCodeModel(id, PincodesID, CityName));
                            }
                            shippingView.successpincode(pincodelist);
                        }
                        catch (Exception e)
                        {
                            Log.e("e", e.getMessage());
                            shippingView.errorresponse();
                        }
                    }
                    else
                    {
                        // Any other response code shows the server's Message text to the user
                        // through norecords.
                        shippingView.norecords(response.getString("Message"));
                    }
                }
                catch (JSONException e)
                {
                    Log.e("exc", e.getMessage());
                    shippingView.errorresponse();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                shippingView.dismissprogress();
                shippingView.errorresponse();
            }
        });
        // 300000 ms gives a five-minute initial timeout, with Volley's default retry count and
        // backoff multiplier.
        jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(300000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is handed to the view to queue under the SHIPPING_COST tag rather than being
        // started here.
        shippingView.addrequestqueue(jsonObjectReq, REQUEST_TAG);
    }
}
