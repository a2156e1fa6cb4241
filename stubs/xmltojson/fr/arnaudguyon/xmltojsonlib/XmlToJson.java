// Stand-in for the XmlToJson library (not served here): converts XML to JSON with android's
// XmlPullParser and org.json (children -> objects, repeated siblings -> arrays, text -> values).
package fr.arnaudguyon.xmltojsonlib;

import android.util.Log;
import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

public class XmlToJson {
    private final JSONObject json;

    private XmlToJson(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }

    public static class Builder {
        private final String xml;
        private final Map<String, String> contentNames = new HashMap<>();

        public Builder(String xml) {
            this.xml = xml;
        }

        public Builder setContentName(String path, String name) {
            contentNames.put(path, name);
            return this;
        }

        public XmlToJson build() {
            JSONObject root = new JSONObject();
            try {
                XmlPullParser p = Xml.newPullParser();
                p.setInput(new StringReader(xml));
                while (p.next() != XmlPullParser.START_TAG) {
                    if (p.getEventType() == XmlPullParser.END_DOCUMENT) throw new JSONException("no root element");
                }
                root.put(p.getName(), element(p, "/" + p.getName()));
            } catch (Exception e) {
                Log.d("XmlToJson", "conversion failed: " + e);
            }
            Log.d("XmlToJson", "build -> " + root);
            return new XmlToJson(root);
        }

        // Parser stands on the element's START_TAG; returns on its END_TAG.
        private Object element(XmlPullParser p, String path) throws Exception {
            JSONObject obj = new JSONObject();
            for (int i = 0; i < p.getAttributeCount(); i++) obj.put(p.getAttributeName(i), p.getAttributeValue(i));
            StringBuilder text = new StringBuilder();
            for (int ev = p.next(); ev != XmlPullParser.END_TAG; ev = p.next()) {
                if (ev == XmlPullParser.TEXT) {
                    text.append(p.getText());
                } else if (ev == XmlPullParser.END_DOCUMENT) {
                    throw new JSONException("unclosed element " + path);
                } else if (ev == XmlPullParser.START_TAG) {
                    String tag = p.getName();
                    Object child = element(p, path + "/" + tag);
                    Object old = obj.opt(tag);
                    if (old == null) {
                        obj.put(tag, child);
                    } else if (old instanceof JSONArray) {
                        ((JSONArray) old).put(child);
                    } else {
                        obj.put(tag, new JSONArray().put(old).put(child));
                    }
                }
            }
            String t = text.toString().trim();
            if (obj.length() == 0) return t;
            if (!t.isEmpty()) {
                String name = contentNames.get(path);
                obj.put(name != null ? name : "content", t);
            }
            return obj;
        }
    }
}
