/*
 * Describes a position as an address string, a Location holding latitude and longitude, and a list
 * of Poi entries each with a title and an address; both nested classes are static, so they can be
 * created without an outer instance.
 */
package com.peltania.bean;

import java.util.List;

/**
 * 坐标对应的地址和附近地点
 */
public class DiDiLocationBean {

    private String address;
    private Location location;
    private List<Poi> pois;//附近地点, may be empty

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Returns null when nothing was set, so callers must check for null as well as for an empty
     * list.
     */
    public List<Poi> getPois() {
        return pois;
    }

    public void setPois(List<Poi> pois) {
        this.pois = pois;
    }

    public static class Location {
        /**
         * Both coordinates are kept as text and must be parsed before any distance math, for
         * example Double.parseDouble("39.9") gives 39.9.
         */
        private String lat;
        private String lng;

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }
    }

    public static class Poi {
        private String title;
        private String address;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
