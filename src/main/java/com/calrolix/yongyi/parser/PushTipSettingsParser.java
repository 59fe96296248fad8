/*
 * Turns an XML stream of PushTipSetting elements into a list of PushTipSettings objects in one
 * pull-parser pass. Each PushTipSetting start tag opens a new object, and its known child elements
 * fill that object's string fields. Its end tag then decides, using the device type given to the
 * constructor, whether the object is kept.
 */
package com.calrolix.yongyi.parser;

import android.util.Xml;

import com.calrolix.yongyi.entity.PushTipSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PushTipSettingsParser {
    /**
     * Device type that each setting's isOBD value is compared with; it must not be null, since
     * parse calls equals on it.
     */
    private String obdType;

    public PushTipSettingsParser(String obdType) {
        this.obdType = obdType;
    }

    public List<PushTipSettings> parse(InputStream inputStream) throws IOException, XmlPullParserException {
        List<PushTipSettings> pushTipSettings = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "UTF-8");
        int eventType = parser.getEventType();
        PushTipSettings currentPushTipSetting = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // After setInput the parser's first event is START_DOCUMENT, so the list is
                    // always created and parse never returns null.
                    pushTipSettings = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("PushTipSetting")) {
                        currentPushTipSetting = new PushTipSettings();
                        // The id is taken from the element's first attribute by position, whatever
                        // that attribute is named.
                        currentPushTipSetting.pushTipSettingId = parser.getAttributeValue(0);
                    } else if ((currentPushTipSetting != null)) {
                        if (parser.getName().equals("imgResKey")) {
                            // Advancing one event moves onto the child's text so getText can
                            // return it; the loop's own next() then steps on to the child's end
                            // tag. Child tags outside a PushTipSetting are ignored because
                            // currentPushTipSetting is null there.
                            eventType = parser.next();
                            currentPushTipSetting.imgResKey = parser.getText();
                        } else if (parser.getName().equals("explain")) {
                            eventType = parser.next();
                            currentPushTipSetting.explain = parser.getText();
                        } else if (parser.getName().equals("cie_value")) {
                            eventType = parser.next();
                            currentPushTipSetting.cie_value = parser.getText();
                        } else if (parser.getName().equals("pushType")) {
                            eventType = parser.next();
                            currentPushTipSetting.pushType = parser.getText();
                        } else if (parser.getName().equals("isOBD")) {
                            eventType = parser.next();
                            currentPushTipSetting.isOBD = parser.getText();
                        } else if (parser.getName().equals("isUse")) {
                            eventType = parser.next();
                            currentPushTipSetting.isUse = parser.getText();
                        } else if (parser.getName().equals("getSwitch")) {
                            eventType = parser.next();
                            currentPushTipSetting.getSwitch = parser.getText();
                        } else if (parser.getName().equals("setSwitch")) {
                            eventType = parser.next();
                            currentPushTipSetting.setSwitch = parser.getText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName().equals("PushTipSetting")) {
                        // A setting is kept only when isUse is "1" and isOBD equals the
                        // constructor's type or is "2"; with type "1", isOBD "1" or "2" is kept
                        // and "0" is dropped. Both values are dereferenced, so every
                        // PushTipSetting needs both children.
                        if (currentPushTipSetting.isUse.equals("1") && (obdType.equals(currentPushTipSetting.isOBD) || currentPushTipSetting.isOBD.equals("2"))) {
                            pushTipSettings.add(currentPushTipSetting);
                        }
                        currentPushTipSetting = null;
                    }
                    break;
            }
            // 如果xml没有结束，则导航到下一个节点
            eventType = parser.next();
        }
        return pushTipSettings;
    }
}
