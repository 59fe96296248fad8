package lib_provincialcity.pickerview;

import android.content.Context;

import com.calrolix.ffb.loopview.view.loopview.BaseContent;
import com.calrolix.ffb.loopview.view.pickerview.OnOptionChangedListener;
import com.calrolix.ffb.loopview.view.pickerview.PickerPopup;
import com.example.ZhongxingLib.entity.ProvinceCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib_provincialcity.utils.PickerHelper;

/**
 * Province, city and district on three linked wheels. An area without children stands in for its
 * own next level, so a province without cities is handed back as its own city and district.
 */
public class ProvinceCityPicker extends PickerPopup {

    public static class Area extends BaseContent {
        public final ProvinceCity area;
        public final List<Area> children = new ArrayList<>();

        public Area(ProvinceCity area) {
            super(area.AreaName);
            this.area = area;
            id = area.Id;
        }

        List<Area> childrenOrSelf() {
            return children.isEmpty() ? Collections.singletonList(this) : children;
        }
    }

    public ProvinceCityPicker(Context context, final List<Area> provinces,
                              final PickerHelper.OnAreaSelectedListener listener) {
        super(context);
        List<List<? extends BaseContent>> cities = new ArrayList<>();
        List<List<List<? extends BaseContent>>> districts = new ArrayList<>();
        for (Area province : provinces) {
            cities.add(province.childrenOrSelf());
            List<List<? extends BaseContent>> provinceDistricts = new ArrayList<>();
            for (Area city : province.childrenOrSelf()) {
                provinceDistricts.add(city.childrenOrSelf());
            }
            districts.add(provinceDistricts);
        }
        getPickerView().setPicker(provinces, cities, districts);
        setOnOptionChangedListener(new OnOptionChangedListener() {
            @Override
            public void onOptionsSelected(int provinceIndex, int cityIndex, int districtIndex) {
                Area province = provinces.get(provinceIndex);
                Area city = province.childrenOrSelf().get(cityIndex);
                listener.onAreaSelected(province.area, city.area, city.childrenOrSelf().get(districtIndex).area);
            }
        });
    }
}
