package com.evritia.consumerapp.db;

import org.greenrobot.greendao.Property;

/**
 * Column properties of the saved URI table (ImagesUriDao; greenDAO looks this class up by name).
 * Can be used for parameterized where statements.
 */
public class ImagesUriDao$Properties {
        /**
         * id is the only property flagged as the key; ordinals 0-9 and the column names are what
         * where-clauses use.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property imagePath = new Property(1, String.class, "imagepath", false, "IMAGEPATH");
        public final static Property realPath = new Property(2, String.class, "realPath", false, "REAL_PATH");
        public final static Property sid  = new Property(3, String.class, "sid", false, "SID");
        public final static Property selected = new Property(4, Boolean.class, "selected", false, "SELECTED");
        public final static Property uploaded = new Property(5, Boolean.class, "uploaded", false, "UPLOADED");
        public final static Property remoteUrl = new Property(6, String.class, "remoteUrl", false, "REMOTE_URL");
        public final static Property localUrl = new Property(7, String.class, "localUrl", false, "LOCAL_URL");
        public final static Property dirty = new Property(8, Boolean.class, "dirty", false, "DIRTY");
        public final static Property retryCount = new Property(9, Integer.class, "retryCount", false, "RETRY_COUNT");
   
    }
