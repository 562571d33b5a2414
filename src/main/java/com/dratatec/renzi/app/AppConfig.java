package com.dratatec.renzi.app;

import com.dratatec.renzi.model.MemberInforMationModel;

/**
 * The in-memory session and settings the screens share.
 */
public class AppConfig {
    /** Access token sent with every API request. */
    public static String accessToken;
    /** Refresh token used to get a new access token. */
    public static String sessionKey;
    /** The logged-in member and his employee record. */
    public static MemberInforMationModel memberInfo;
    /** 1 when the member manages his company, 0 otherwise. */
    public static int state;
    /** Text of the "new version" label in the settings. */
    public static String userName;
    /** Approval list tab. */
    public static int selectedIndex;
    public static String demoCompany;
    public static String demoName;
    /** The company's position and the distance (metres) around it that counts for attendance. */
    public static double latitude;
    public static double longitude;
    public static double radius;
    public static String workStartTime;
    public static String workEndTime;

    private AppConfig() {
    }
}
