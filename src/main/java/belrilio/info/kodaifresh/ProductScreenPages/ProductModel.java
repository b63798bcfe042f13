package belrilio.info.kodaifresh.ProductScreenPages;

/**
 * One cart line, as Gson reads it from the saved cart JSON.
 */
public class ProductModel
{
    String ProductName;
    String Quantity;
    String UOMName;
    String Total;
    String Tax;

    public String getProductName() {
        return ProductName;
    }

    public String getQuantity() {
        return Quantity;
    }

    public String getUOMName() {
        return UOMName;
    }

    public String getTotal() {
        return Total;
    }

    public String getTax() {
        return Tax;
    }
}
