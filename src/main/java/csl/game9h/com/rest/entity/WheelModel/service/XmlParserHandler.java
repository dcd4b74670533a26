/*
 * Builds the province, city and district tree from SAX start tags alone. Each new city or district
 * list is stored in its parent model and also kept as the current target, so later children attach
 * to the most recently opened parent. getDataList hands out the live provinces list.
 */
package csl.game9h.com.rest.entity.WheelModel.service;

import csl.game9h.com.rest.entity.WheelModel.CityModel;
import csl.game9h.com.rest.entity.WheelModel.DistrictModel;
import csl.game9h.com.rest.entity.WheelModel.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the address asset: {@code <province name><city name><district name zipcode/>}.
 */
public class XmlParserHandler extends DefaultHandler {

    private final List<ProvinceModel> provinces = new ArrayList<>();
    private List<CityModel> cities;
    private List<DistrictModel> districts;

    public List<ProvinceModel> getDataList() {
        return provinces;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Matches on qName, the raw tag name. End tags are ignored, so nesting comes only from tag
        // order, and a city before any province would find cities null.
        switch (qName) {
            case "province":
                cities = new ArrayList<>();
                provinces.add(new ProvinceModel(attributes.getValue("name"), cities));
                break;
            case "city":
                districts = new ArrayList<>();
                cities.add(new CityModel(attributes.getValue("name"), districts));
                break;
            case "district":
                districts.add(new DistrictModel(attributes.getValue("name"), attributes.getValue("zipcode")));
                break;
            default:
                break;
        }
    }
}
