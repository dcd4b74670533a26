/*
 * Shows an address picker dialog made of linked wheels for province, city and, optionally,
 * district. loadAddressData parses a bundled XML asset into a province array plus name-keyed maps
 * of cities and districts. The wheels are filled from those maps, and each wheel change cascades
 * downward through updateCities and updateDistricts, which also keep the selected names current.
 * confirm reports the choice as one string through the base class's chooseListener and as three
 * parts through AddressListener, then dismisses.
 */
package csl.game9h.com.ui.fragment.dialog;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cymevio.csl.R;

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

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class ChooseAddressDialogFragment extends BaseChooseDialogFragment implements OnWheelChangedListener{
    @Bind(R.id.wvProvince)
    WheelView provinceWV;
    @Bind(R.id.wvCity)
    WheelView cityWV;
    @Bind(R.id.wvDistrict)
    WheelView districtWV; // 地区

    /**
     * Province names in file order; the province wheel's item index is used directly as an index
     * into this array.
     */
    protected String[] provinces;
    /**
     * Maps a province name to its city names; only loadAddressData fills it.
     */
    protected Map<String, String[]> cityMap = new HashMap<String, String[]>();
    /**
     * Keyed by city name alone, so two cities with the same name in different provinces share one
     * entry, and the one parsed last wins.
     */
    protected Map<String, String[]> districtMap = new HashMap<String, String[]>();
    /**
     * Maps a district name to its zipcode; a repeated district name keeps the last zipcode read.
     */
    protected Map<String, String> zipcodeMap = new HashMap<String, String>();

    protected String selectedProvince;
    protected String selectedCity;
    /**
     * Starts empty rather than null, so the district part of the address is blank until a district
     * is chosen.
     */
    protected String selectedDistrict = "";
    /**
     * Set only from the first district in loadAddressData and never updated when the wheels move.
     */
    protected String selectedZipcode = "";

    private boolean districtEnabled;
    private AddressListener listener;

    @OnClick(R.id.btnConfirm)
    void confirm() {
        if (chooseListener != null) {
            // With districts on, the parts are joined with no separator: province "A", city "B",
            // district "C" give "ABC". With districts off the result is "A-B".
            String address = districtEnabled
                    ? selectedProvince + selectedCity + selectedDistrict
                    :selectedProvince + "-" + selectedCity;
            chooseListener.onChooseResult(BaseChooseDialogFragment.ChooseType.ADDRESS, address);
        }
        if (listener != null) {
            // Turns a null district into "" so the listener never gets null for it; province and
            // city are passed as they are.
            selectedDistrict = TextUtils.isEmpty(selectedDistrict) ? "" : selectedDistrict;
            listener.onAddressChosen(selectedProvince, selectedCity, selectedDistrict);
        }
        dismiss();
    }

    public void setListener(AddressListener listener) {
        this.listener = listener;
    }

    public static ChooseAddressDialogFragment newInstance(boolean districtEnabled) {
        ChooseAddressDialogFragment fragment = new ChooseAddressDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("districtEnabled", districtEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so the flag is set before onCreateView decides whether the district
        // wheel shows.
        districtEnabled = getArguments().getBoolean("districtEnabled");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_fragment_choose_address, container, false);
        ButterKnife.bind(this, v);
        // A hidden district wheel is still listened to and filled, and AddressListener still gets
        // its value; only the chooseListener string leaves it out.
        districtWV.setVisibility(districtEnabled ? View.VISIBLE : View.GONE);
        provinceWV.addChangingListener(this);
        cityWV.addChangingListener(this);
        districtWV.addChangingListener(this);
        // Must finish before the adapter below and updateCities run, because both read provinces.
        loadAddressData();

        provinceWV.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), provinces) {
            @Override
            protected void configureTextView(TextView view) {
                super.configureTextView(view);
                view.setTextColor(Color.BLACK);
                view.setTypeface(Typeface.DEFAULT);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            }
        });
        // Fills the city and district wheels for the province at position 0 and sets the selected
        // names to match.
        updateCities();
        return v;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == provinceWV) {
            // updateCities already calls updateDistricts, so after a province change the district
            // wheel is rebuilt a second time with the same data.
            updateCities();
            updateDistricts();
        } else if (wheel == cityWV) {
            // newValue is the city wheel's new position within the current province's list; for
            // example, 2 selects the third city name.
            String[] cities = cityMap.get(selectedProvince);
            if (cities != null) {// 防止空指针
                selectedCity = cities[newValue];
            } else {
                selectedCity = "";
            }
            updateDistricts();
        } else {
            String[] districts = districtMap.get(selectedCity);
            if (null != districts && districts.length > 0) {
                selectedDistrict = districts[newValue];
            } else {
                selectedDistrict = "";
            }
        }
    }

    private void updateCities() {
        int current = provinceWV.getCurrentItem();
        selectedProvince = provinces[current];
        String[] cities = cityMap.get(selectedProvince);
        // A province with no cities gets one blank row, so the wheel is never empty and
        // selectedCity becomes "".
        if (cities == null || cities.length == 0) {
            cities = new String[]{""};
        }
        cityWV.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), cities) {

            @Override
            protected void configureTextView(TextView view) {
                super.configureTextView(view);
                view.setTextColor(Color.BLACK);
                view.setTypeface(Typeface.DEFAULT);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            }
        });
        // A province change always resets the city wheel to its first entry, and the district
        // wheel then follows it.
        cityWV.setCurrentItem(0);
        selectedCity = cities[0];
        updateDistricts();
    }

    private void updateDistricts() {
        String area[] = districtMap.get(selectedCity);
        // Same blank-row fallback as for cities: an unknown or empty city leaves selectedDistrict
        // as "".
        if (area == null || area.length == 0) {
            area = new String[]{""};
        }
        districtWV.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), area) {
            @Override
            protected void configureTextView(TextView view) {
                super.configureTextView(view);
                view.setTextColor(Color.BLACK);
                view.setTypeface(Typeface.DEFAULT);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            }
        });
        districtWV.setCurrentItem(0);
        selectedDistrict = area[0];
    }

    protected void loadAddressData() {
        // 解析XML文件
        InputStream inputStream = null;
        AssetManager asset = getContext().getAssets();
        try {
            // province_data.xml must exist in the app's assets; the SAX handler below turns it
            // into a list of ProvinceModel objects.
            inputStream = asset.open("province_data.xml");


            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();

            parser.parse(inputStream, handler);
            inputStream.close();

            List<ProvinceModel> dataList = handler.getDataList();
            // Preselects the first province, its first city, and that city's first district and
            // zipcode, but only for the levels that are present.
            if (dataList != null && !dataList.isEmpty()) {
                selectedProvince = dataList.get(0).getName();
                List<CityModel> cityList = dataList.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    selectedCity = cityList.get(0).getName();
                    List<DistrictModel> districtList = cityList.get(0).getDistrictList();
                    if (!districtList.isEmpty()) {
                        selectedDistrict = districtList.get(0).getName();
                        selectedZipcode = districtList.get(0).getZipcode();
                    }
                }
            }
            // For each province, its name goes into provinces and its city names into cityMap; for
            // each city, its district names go into districtMap and each district's zipcode into
            // zipcodeMap.
            provinces = new String[dataList.size()];
            for (int i = 0; i < dataList.size(); i++) {
                String provinceName = dataList.get(i).getName();
                provinces[i] = provinceName;
                List<CityModel> cityModels = dataList.get(i).getCityList();
                String[] cityNames = new String[cityModels.size()];
                for (int j = 0; j < cityModels.size(); j++) {
                    String cityName = cityModels.get(j).getName();
                    cityNames[j] = cityName;
                    List<DistrictModel> districtList = cityModels.get(j).getDistrictList();
                    String[] districtNameArr = new String[districtList.size()];
                    DistrictModel[] distrinctArray = new DistrictModel[districtList.size()];
                    for (int k = 0; k < districtList.size(); k++) {
                        DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        zipcodeMap.put(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        distrinctArray[k] = districtModel;
                        districtNameArr[k] = districtModel.getName();
                    }
                    districtMap.put(cityName, districtNameArr);
                }
                cityMap.put(dataList.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {
            // A failure while opening or parsing is only printed, leaving the arrays and maps
            // filled only as far as the loop got.
            e.printStackTrace();
        }
    }


    /**
     * Receives the chosen province, city and district as separate values when confirm is tapped.
     */
    public interface AddressListener {
        void onAddressChosen(String provice, String city, String district);
    }
}
