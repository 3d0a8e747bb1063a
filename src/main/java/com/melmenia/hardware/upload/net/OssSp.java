/*
 * Lazily created singleton over the BaseSp store named KEY_SP_OSS, holding one string entry for
 * the bucket; getBucket returns an empty string when nothing is stored.
 */
package com.melmenia.hardware.upload.net;

import android.content.Context;

public class OssSp extends BaseSp {
    private static final String KEY_SP_OSS = "SP_OSS";
    private static final String KEY_OSS_BUCKET = "OSS_BUCKET";

    private static OssSp INSTANCE;
    private OssSp(Context ctx) {
        super(ctx, KEY_SP_OSS);
    }
    /**
     * The Context from the first call is kept, and contexts passed later are ignored.
     */
    public static OssSp get(Context ctx) {
        if (INSTANCE == null) {
            INSTANCE = new OssSp(ctx);
        }
        return INSTANCE;
    }

    public String getBucket(){ return getString(KEY_OSS_BUCKET, "");}

    public void setBucket(String buckets) { putString(KEY_OSS_BUCKET, buckets);}
}
