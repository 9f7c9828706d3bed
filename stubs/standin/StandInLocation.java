// Stand-in for the location devices of the Baidu and Tencent location SDKs, which no registry serves: own code written from the app's calls.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for a location device, shared by the Baidu and Tencent location stand-ins.
 * The position comes from the Java system property "standin.location":
 * "lat,lng[,city[,address[,poi name,...]]]", e.g. "31.2304,121.4737,上海市,上海市黄浦区人民大道,人民广场".
 * The value "none" means the device has no fix. Without the property the device stands in Beijing.
 * The property is read on every fix, so a change takes effect at the next report.
 */
public final class StandInLocation {
    public static final String PROPERTY = "standin.location";
    static final String DEFAULT = "39.9042,116.4074,北京市,北京市东城区东长安街,天安门广场";
    /** Accuracy the stand-in device reports, in metres. */
    public static final float ACCURACY = 30f;

    public final double latitude;
    public final double longitude;
    public final String city;
    public final String address;
    public final List<String> poiNames;

    private StandInLocation(double latitude, double longitude, String city, String address, List<String> poiNames) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.address = address;
        this.poiNames = poiNames;
    }

    /**
     * @return the current position, or null when the setting says there is no fix or cannot be read
     */
    public static StandInLocation read() {
        String value = System.getProperty(PROPERTY);
        if (value == null || value.trim().length() == 0) {
            value = DEFAULT;
        }
        String[] parts = value.split(",");
        if (parts.length < 2) {
            return null;
        }
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            String city = parts.length > 2 ? parts[2].trim() : null;
            String address = parts.length > 3 ? parts[3].trim() : null;
            List<String> pois = new ArrayList<>();
            for (int i = 4; i < parts.length; i++) {
                if (parts[i].trim().length() > 0) {
                    pois.add(parts[i].trim());
                }
            }
            return new StandInLocation(lat, lng, city, address, Collections.unmodifiableList(pois));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
