/*
 * Contract for starting the shipping-data fetch for one company id.
 */
package belrilio.info.kodaifresh.ConfirmItemPages;

public interface ShippingPresenter
{
    void getshippinglist(String companyid);
}
