/*
 * Collects app-wide constants: string keys and names, one int code, a compiled text pattern and a
 * storage path. All are static final, so every use shares one value fixed when the class loads.
 */
package com.fenravan.material.common;

import android.os.Environment;

import java.util.regex.Pattern;

public class CommonValue {
    public final static String SHARE_PREFERENCES_NAME="share_preferences_name";
    public final static String IS_LOGIN="is_login";
    public final static String ACCESS_TOKEN = "access_token";
    public final static String CAN_PUSH = "can_push";
    public final static String USER_INFO="user_info";
    public final static String DEVICE_TOKEN="device_token";
    public final static String DEVICE_TYPE="device_type";
    public final static String SHARE_TYPE="share_type";
    public final static int ERROE_CODE = 101;
    public final static String REFRSH_MINE="refresh_mine";
    public final static String REFRSH_HOME="refresh_home";
    public final static String REFRSH_MATERIAL="refresh_material";
    public final static String SAVE_MATERIAL="save_material";
    public final static String SAVE_DYNAMIC="save_dynamic";
    public final static String FILE_NAME="material";
    public final static String FILE_NAME_COPY="material_copy";
    public final static String SAVE_OSSINFO="save_ossinfo";
    /**
     * Matches a line break followed by one or more empty or whitespace-only lines, with \n or \r\n
     * endings; in "a\n\nb" it matches "\n\n", while a single "\n" does not match.
     */
    public final static Pattern CONTENT_PATTERN = Pattern.compile("(\r?\n(\\s*\r?\n)+)");
    /**
     * Built once at class load from the external storage root plus "/wya", so it keeps that value
     * for the life of the process.
     */
    public final static String FILE_PATH=Environment.getExternalStorageDirectory().getAbsolutePath()+"/wya";

}
