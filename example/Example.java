/*
 * Command-line demo that reads host, port, product and an optional identity strategy from the
 * arguments. It builds a proxy configuration from them, then prints both API URLs and the key the
 * chosen strategy gives for this machine. A ConfigurationException is printed to standard error
 * and ends the process with status 1; other exceptions propagate out of main.
 */
import com.zallavik.floating.ProxyConfiguration;
import com.zallavik.identity.HardwareIdStrategy;
import com.zallavik.model.exceptions.validation.ConfigurationException;

/**
 * Builds a floating server configuration and prints its API URLs and this device's key.
 * Arguments: host port product [HardwareIdStrategy, default AUTO_HARDWARE_ID].
 */
public class Example {

    public static void main(String[] args) {
        // A fourth argument must match a constant name exactly. Because valueOf runs before the
        // try, a bad name throws IllegalArgumentException and never becomes a configuration error.
        // With three arguments, such as "h 80 p", the strategy is AUTO_HARDWARE_ID.
        HardwareIdStrategy strategy = HardwareIdStrategy.valueOf(args.length > 3 ? args[3] : "AUTO_HARDWARE_ID");
        try {
            ProxyConfiguration configuration = ProxyConfiguration.builder()
                    .host(args[0])
                    .port(Integer.valueOf(args[1]))
                    .product(args[2])
                    .identityProvider(strategy)
                    .build();
            System.out.println("V1 API URL: " + configuration.getApiUrlV1());
            System.out.println("V2 API URL: " + configuration.getApiUrlV2());
            // The strategy name is printed beside the key so the output shows which strategy
            // produced it.
            System.out.println("Device key (" + strategy + "): " + configuration.getIdentityProvider().getKey());
        } catch (ConfigurationException e) {
            System.err.println(e.getMessage());
            // Status 1 tells the calling shell that the configuration was rejected.
            System.exit(1);
        }
    }
}
