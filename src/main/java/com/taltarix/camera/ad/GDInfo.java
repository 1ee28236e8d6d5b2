package com.taltarix.camera.ad;

/**
 * Where the device is, as AdNet sends it with each ad-position request.
 */
public class GDInfo {
    /**
     * Fields left unfilled keep Java's defaults: 0.0, null and false.
     */
    public double longitude;
    public double latitude;
    public String city;
    public String province;
    public String country;
    public String address;
    public boolean isAccuracy;
    public String cityCode;
    public String district;
    public String rectangle;
    public String adcode;
}
