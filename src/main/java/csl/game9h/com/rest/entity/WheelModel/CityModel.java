/*
 * A city of the address data: its name and its districts, with the list stored as passed so
 * XmlParserHandler can fill it after construction.
 */
package csl.game9h.com.rest.entity.WheelModel;

import java.util.List;

public class CityModel {
    private String name;
    private List<DistrictModel> districtList;

    public CityModel(String name, List<DistrictModel> districtList) {
        this.name = name;
        this.districtList = districtList;
    }

    public String getName() {
        return name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }
}
