/*
 * A province of the address data: its name and its cities, with the list stored as passed so
 * XmlParserHandler adds cities later.
 */
package csl.game9h.com.rest.entity.WheelModel;

import java.util.List;

public class ProvinceModel {
    private String name;
    private List<CityModel> cityList;

    public ProvinceModel(String name, List<CityModel> cityList) {
        this.name = name;
        this.cityList = cityList;
    }

    public String getName() {
        return name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }
}
