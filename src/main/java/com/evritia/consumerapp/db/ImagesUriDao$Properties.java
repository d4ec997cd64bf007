package com.evritia.consumerapp.db;

import org.greenrobot.greendao.Property;

/**
 * Column properties of the saved URI table.
 * Can be used for parameterized where statements.
 */
public class SaveUriDao$Properties {
        /**
         * Ordinals 0-2 and the column names are what where-clauses use.
         */
        public final static Property imagePath = new Property(0, String.class, "imagepath", false, "IMAGEPATH");
        public final static Property realPath = new Property(1, String.class, "realPath", false, "REAL_PATH");
        /**
         * sid is the only property flagged as the key.
         */
        public final static Property sid  = new Property(2, String.class, "sid", true, "SID");
   
    }
