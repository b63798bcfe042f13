/*
 * Plain holder for one pincode entry from the shipping reply: its id, the pincode value and the
 * city name, with getters and setters. ConfirmItem turns a list of these into JSON with Gson.
 */
package belrilio.info.kodaifresh.ConfirmItemPages;

public class PinCodeModel
{
    String id;
    String PincodesID;
    String CityName;

    public PinCodeModel(String id, String pincodesID, String cityName) {
        this.id = id;
        PincodesID = pincodesID;
        CityName = cityName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPincodesID() {
        return PincodesID;
    }

    public void setPincodesID(String pincodesID) {
        PincodesID = pincodesID;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }
}
