package com.lannedor.lbs;

/**
 * 经纬度坐标点
 */
public class LatLng {
    double longitude;
    double latitude;

    public LatLng(double latitude, double longitude) {	//地图内需要latitude在前，longitude在后
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    //get the distance between two positions
    public static double getDistance(LatLng start, LatLng end) {
        // Returns -1 when either point is null; otherwise the distance in metres.
        double distance;
        if (start == null || end == null) {
            distance = -1;
        } else {
            double lat1 = (Math.PI / 180) * start.latitude;
            double lat2 = (Math.PI / 180) * end.latitude;

            double lon1 = (Math.PI / 180) * start.longitude;
            double lon2 = (Math.PI / 180) * end.longitude;

            //Radius of Earth （km）
            double R = 6371;

            // Spherical law of cosines on a 6371 km sphere, scaled by 1000 to metres. Example: two
            // points one degree of latitude apart give about 111,195 m. Rounding can push the cosine
            // of the same point just above 1, so it is capped there.
            distance = R * Math.acos(Math.min(1, Math.sin(lat1) * Math.sin(lat2)
                    + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1)))
                    * 1000;
        }
        return distance;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("latitude=").append(latitude);
        sb.append(", longitude=").append(longitude);
        return sb.toString();
    }
}
