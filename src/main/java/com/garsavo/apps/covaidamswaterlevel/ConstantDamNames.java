package com.garsavo.apps.covaidamswaterlevel;

/**
 * The three dams' names as the service writes them in "dam_name". Callers compare them ignoring
 * case.
 */
public class ConstantDamNames {
    public static String dam1 = "Aliyar";
    public static String dam2 = "Solaiyar";
    public static String dam3 = "Parambikulam";
}
