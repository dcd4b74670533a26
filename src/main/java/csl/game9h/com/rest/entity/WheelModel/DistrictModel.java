/*
 * A district of the address data: name and zipcode as read, either null when its XML attribute is
 * missing.
 */
package csl.game9h.com.rest.entity.WheelModel;

public class DistrictModel {
    private String name;
    private String zipcode;

    public DistrictModel(String name, String zipcode) {
        this.name = name;
        this.zipcode = zipcode;
    }

    public String getName() {
        return name;
    }

    public String getZipcode() {
        return zipcode;
    }
}
