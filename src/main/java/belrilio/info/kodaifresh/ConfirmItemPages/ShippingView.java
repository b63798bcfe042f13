/*
 * Callbacks the shipping presenter uses to hand back slabs, pincodes, the minimum amount and
 * errors, to show or hide progress, and to queue its Volley request.
 */
package belrilio.info.kodaifresh.ConfirmItemPages;

import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;

public interface ShippingView
{
    void success(List<ShippingModel> shiplist);
    void successpincode(List<PinCodeModel> pincodelist);
    void norecords(String msg);
    void errorresponse();
    void showprogress();
    void dismissprogress();
    void minamount(String minamount);
    void addrequestqueue(JsonObjectRequest jsonObjectRequest, String request_tag);
}
