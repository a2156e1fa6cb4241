package com.lanvotec.sdk.utils;

import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Helpers for reading an asset XML file and turning the video list XML into a JSON string.
 */
public class XmlUtils {

    private static String parseTag(XmlResourceParser xpp) throws XmlPullParserException, IOException {
        String result = "";
        String version = xpp.getAttributeValue(null, "version");
        String versinoCode = xpp.getAttributeValue(null, "versioncode");

        // The attributes are read from wherever the parser stands now, so a missing attribute
        // shows as "null".
        result += "Version: " + version + "\nVersionCode: " + versinoCode + "\n";

        int event = xpp.getEventType();

        // Loops until an END_TAG for something other than "log"; a closing log tag does not stop
        // it.
        while(event != XmlPullParser.END_TAG || xpp.getName().equals("log")) {

            switch(event) {
                case XmlPullParser.START_TAG: {
                    String elemtName = xpp.getName();

                    if(elemtName.equals("log")) {
                        // Steps past the log start tag so getText returns its text content; an
                        // empty log tag yields its END_TAG, whose text is null.
                        xpp.next();
                        String tagContent = xpp.getText();
                        result+= tagContent + "\n";


                    }
                    break;
                }
            }

            event = xpp.next();
        }

        return result;
    }
    public  static String getXmlText(AssetManager assetManager,String xml){
        String result = "";
        try(InputStream is = assetManager.open(xml)){

            // available() is taken as the whole file size and read is called once, so a short read
            // leaves trailing zero bytes. Any failure returns the empty string.
            int lenght = is.available(); //文件大小

            byte[]    buffer  = new byte[lenght];

            is.read(buffer);

            // Decoded with the platform default charset.
            result = new String(buffer);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
    public  static  String fromXml(String xml){
        // Maps each child of /list/videoInter to a JSON key of the same name, for VideoList
        // parsing.
        return new XmlToJson.Builder(xml).setContentName(   "/list/videoInter/id", "id"  )
                .setContentName(   "/list/videoInter/filename", "filename"  )
                .setContentName(   "/list/videoInter/tracker", "tracker"  )
                .setContentName(   "/list/videoInter/pkg", "pkg"  )
                .setContentName(  "/list/videoInter/order", "order"  )
                .setContentName(  "/list/videoInter/limit", "limit"  )

                .build()
                .toString();

    }
}
