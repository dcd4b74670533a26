package csl.game9h.com.widget;

import android.app.Activity;

import csl.game9h.com.rest.entity.WheelModel.CityModel;
import csl.game9h.com.rest.entity.WheelModel.DistrictModel;
import csl.game9h.com.rest.entity.WheelModel.ProvinceModel;
import csl.game9h.com.rest.entity.WheelModel.service.XmlParserHandler;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Base of the address pickers shown as a window: holds the provinces, their cities and the
 * cities' districts read from the asset province_data.xml, and the current choice.
 */
public class WindowActivity extends Activity {

    protected String[] provinceNames;
    /** City names by province name. */
    protected Map<String, String[]> cityMap = new HashMap<>();
    /** District names by city name. */
    protected Map<String, String[]> areaMap = new HashMap<>();
    protected String currentProvince;
    protected String currentCity;

    /**
     * Parses the asset into the names above, the first province and its first city being current.
     * A failure is printed and leaves what was read before it.
     */
    protected void initProvinceData() {
        try {
            InputStream input = getAssets().open("province_data.xml");
            SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();

            List<ProvinceModel> provinces = handler.getDataList();
            if (!provinces.isEmpty()) {
                currentProvince = provinces.get(0).getName();
                List<CityModel> firstCities = provinces.get(0).getCityList();
                if (firstCities != null && !firstCities.isEmpty()) {
                    currentCity = firstCities.get(0).getName();
                }
            }
            provinceNames = new String[provinces.size()];
            for (int i = 0; i < provinces.size(); i++) {
                provinceNames[i] = provinces.get(i).getName();
                List<CityModel> cities = provinces.get(i).getCityList();
                String[] cityNames = new String[cities.size()];
                for (int j = 0; j < cities.size(); j++) {
                    cityNames[j] = cities.get(j).getName();
                    List<DistrictModel> districts = cities.get(j).getDistrictList();
                    String[] districtNames = new String[districts.size()];
                    for (int k = 0; k < districts.size(); k++) {
                        districtNames[k] = districts.get(k).getName();
                    }
                    areaMap.put(cityNames[j], districtNames);
                }
                cityMap.put(provinceNames[i], cityNames);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
