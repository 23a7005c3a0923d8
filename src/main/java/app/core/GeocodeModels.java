/*
 * Plain classes that Gson fills from a geocoding JSON response. The response has a status and a
 * list of results. Each result has a formatted address and address components, and each component
 * has short and long names plus type tags.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class GeocodeModels {
    public class AddressComponent {
        @SerializedName("short_name")
        public String shortName;
        @SerializedName("long_name")
        public String longName;
        @SerializedName("types")
        public List<String> types;
    }

    public class GeocodeResponse {
        @SerializedName("status")
        public String status;
        @SerializedName("results")
        public List<GeocodeResult> results;
    }

    public class GeocodeResult {
        @SerializedName("formatted_address")
        public String formattedAddress;
        @SerializedName("address_components")
        public List<AddressComponent> addressComponents;
    }
}
