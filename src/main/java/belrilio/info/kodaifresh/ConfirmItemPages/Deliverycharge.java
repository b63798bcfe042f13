package belrilio.info.kodaifresh.ConfirmItemPages;

/**
 * One entry of the state list.
 */
public class Deliverycharge
{
    String state;
    int id;

    public Deliverycharge(String state, int id) {
        this.state = state;
        this.id = id;
    }

    public String getState() {
        return state;
    }
}
