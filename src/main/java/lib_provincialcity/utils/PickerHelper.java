package lib_provincialcity.utils;

import android.app.Activity;
import android.util.Xml;

import com.example.ZhongxingLib.entity.ProvinceCity;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import lib_provincialcity.pickerview.ProvinceCityPicker;
import lib_provincialcity.pickerview.ProvinceCityPicker.Area;

/**
 * Builds the province/city/district picker from the GetProvinceAllList XML: under root, area
 * elements with the attributes Id, AreaName, Level and CityCode, cities nested in their
 * province and districts in their city.
 */
public class PickerHelper {

    public interface OnAreaSelectedListener {
        void onAreaSelected(ProvinceCity province, ProvinceCity city, ProvinceCity district);
    }

    public static ProvinceCityPicker createPicker(Activity activity, InputStream xml, OnAreaSelectedListener listener) {
        return new ProvinceCityPicker(activity, parse(xml), listener);
    }

    /** A malformed stream yields the areas read before the fault. */
    private static List<Area> parse(InputStream xml) {
        List<Area> provinces = new ArrayList<>();
        Deque<Area> open = new ArrayDeque<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(xml, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (!"area".equals(parser.getName())) {
                    continue;
                }
                if (event == XmlPullParser.START_TAG) {
                    ProvinceCity city = new ProvinceCity();
                    city.Id = parser.getAttributeValue(null, "Id");
                    city.AreaName = parser.getAttributeValue(null, "AreaName");
                    city.Level = parser.getAttributeValue(null, "Level");
                    city.CityCode = parser.getAttributeValue(null, "CityCode");
                    Area area = new Area(city);
                    (open.isEmpty() ? provinces : open.peek().children).add(area);
                    open.push(area);
                } else if (event == XmlPullParser.END_TAG) {
                    open.pop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return provinces;
    }
}
