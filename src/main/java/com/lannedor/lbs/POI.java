/*
 * Point of interest on the map: a position plus an optional name, which POICreator sets through
 * chained calls on the POI it builds.
 */
package com.lannedor.lbs;

/**
 * 兴趣点类
 */
public class POI {
    public static class POICreator {
        private POI poi;

        public POICreator(LatLng position) {
            poi = new POI(position);
        }

        public POI getPOI() {
            return poi;
        }

        public POICreator setName(String name) {
            poi.name = name;
            return this;
        }
    }

    LatLng position;
    /**
     * This stays null unless setName ran; toString then prints "null".
     */
    String name;

    public POI(LatLng position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // This throws NullPointerException when the POI was built with a null position, since the
        // constructor accepts null.
        sb.append(position.toString());
        sb.append(", name=").append(name);
        return sb.toString();
    }

}
