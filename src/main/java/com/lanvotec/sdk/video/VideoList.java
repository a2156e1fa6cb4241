package com.lanvotec.sdk.video;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * assets/video_config.xml as XmlUtils.fromXml turns it into JSON: {"list":{"videoInter":[{...}, ...]}}.
 */
public class VideoList {
    public Videos list;

    public static class Videos {
        /**
         * The JSON key stays videoInter, so renaming the Java field does not break parsing.
         */
        @JSONField(name = "videoInter")
        public List<Video> video;
    }

    public static class Video {
        public String id;
        public String filename;
        public String tracker;
        public String pkg;
        public int order;
        public int limit;
    }
}
