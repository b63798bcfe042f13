package belrilio.info.kodaifresh.ConfirmItemPages;

/**
 * One shipping slab: orders from From to To cost Cost to ship.
 */
public class ShippingModel
{
    String id;
    String From;
    String To;
    String Cost;

    public ShippingModel(String id, String from, String to, String cost) {
        this.id = id;
        From = from;
        To = to;
        Cost = cost;
    }

    public String getFrom() {
        return From;
    }

    public String getTo() {
        return To;
    }

    public String getCost() {
        return Cost;
    }
}
