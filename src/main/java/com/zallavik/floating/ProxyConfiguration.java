package com.zallavik.floating;

import com.zallavik.IdentityProvider;
import com.zallavik.identity.HardwareIdStrategy;
import com.zallavik.model.exceptions.validation.ConfigurationException;

import feign.Logger;

import java.util.List;
import java.util.Optional;

import javax.net.ssl.HostnameVerifier;

import lombok.Value;

import okhttp3.ConnectionSpec;
import okhttp3.HttpUrl;

/**
 * Represent configuration of the ZallaVik API
 */
@Value
public class ProxyConfiguration {

    // mandatory
    String host;
    Integer port;
    /**
     * Whether to connect to the floating server over HTTPS. Defaults to {@code false}; when {@code true}
     * the floating server is reached over {@code https://}, when {@code false} over {@code http://}.
     */
    boolean secure;
    /**
     * Optional path the floating server is published under, as seen from the host name, for example
     * {@code "floating"} when the server is reached at {@code https://<host>:<port>/floating/...}. A path
     * is only needed when the server is NOT published at the root of the host name. May be {@code null}
     * or empty, in which case the server is assumed to be published at the root of the host name. Leading
     * and trailing slashes are ignored.
     */
    String basePath;
    String product;

    // final
    int zallaVikAPIVersion = 4;
    /**
     * getImplementationVersion() returns null when the package has no manifest version, and the
     * text then reads "Java SDK null".
     */
    String sdkVersion = "Java SDK " + getClass().getPackage().getImplementationVersion();

    // optional
    boolean addShutdownHook;
    boolean enablePeriodicRegister;
    ProxyRegisterSubscriber proxyRegisterSubscriber;

    Logger.Level requestLogging;
    boolean enableRetrying;

    IdentityProvider identityProvider;
    boolean cacheHardwareID;

    // proxy config
    String proxyHost;
    Integer proxyPort;
    String proxyUser;
    String proxyPass;
    String proxyCertPath;
    String signingCertPath;

    // custom hostname verifier, null for default
    HostnameVerifier hostnameVerifier;

    Long requestTimeout;

    List<ConnectionSpec> connectionSpecs;

    boolean disableUserAuth;

    private ProxyConfiguration(ProxyConfigurationBuilder b) {

        // This runs first because it writes defaults into the builder that later lines read. Once
        // it returns, b.identityProvider, b.cacheHardwareID and b.enableRetrying are never null.
        // It modifies the caller's own builder, so these defaults stay on it if the builder is
        // reused.
        b = this.checkIdentity(b);

        // Only null is rejected here. checkHost and the URL check below reject a bad host value.
        this.host = Optional.ofNullable(b.host).orElseThrow(() -> new ConfigurationException("You must provide the address of the server!"));

        this.product = Optional.ofNullable(b.product).orElseThrow(() -> new ConfigurationException("You must provide product code!"));

        this.port = Optional.ofNullable(b.port).orElseThrow(() -> new ConfigurationException("You must provide the port!"));

        this.secure = Optional.ofNullable(b.secure).orElse(false);

        // This must be assigned before getApiUrlV2 is called below. baseUrl calls
        // basePath.isEmpty(), so the field must never be null, and the normalisation maps null to
        // "".
        this.basePath = normalizeBasePath(b.basePath);

        // The null checks above have already passed, so the host here is never null.
        checkHost(this.host);

        // scheme, host, port and base path must together form a valid URL
        if (HttpUrl.parse(this.getApiUrlV2()) == null) {
            throw new ConfigurationException(
                    "Could not build a valid server URL from the provided host, port and base path, got: " + this.getApiUrlV2());
        }

        this.identityProvider = b.identityProvider;

        // b.enableRetrying was filled by checkIdentity, so an unset value resolves to true, not
        // false.
        this.enableRetrying = Optional.ofNullable(b.enableRetrying).orElse(false);

        this.requestLogging = Optional.ofNullable(b.requestLogging).orElse(Logger.Level.NONE);

        // b.cacheHardwareID was filled by checkIdentity, so an unset value resolves to true.
        this.cacheHardwareID = Optional.ofNullable(b.cacheHardwareID).orElse(false);
        this.addShutdownHook = Optional.ofNullable(b.addShutdownHook).orElse(true);
        // The value is set by the builder's enablePeriodicCheck(...) or enablePeriodicRegister(...)
        // setter. If it is unset, it is true.
        this.enablePeriodicRegister = Optional.ofNullable(b.enablePeriodicCheck).orElse(true);
        this.proxyRegisterSubscriber = Optional.ofNullable(b.proxyRegisterSubscriber).orElse(new ProxyRegisterSubscriber.IgnoreRegisterEventSubscriber());
        this.proxyHost = b.proxyHost;
        this.proxyPort = b.proxyPort;

        // A proxy port without a proxy host is accepted. Only a host without a port is rejected.
        if (this.proxyHost != null && this.proxyPort == null) {
            throw new ConfigurationException("You must provide a proxy port if you have a proxy host!");
        }

        this.proxyUser = b.proxyUser;
        this.proxyPass = b.proxyPass;

        // Proxy credentials are all-or-nothing: both must be given or neither.
        if ((this.proxyUser != null && this.proxyPass == null) || (this.proxyUser == null && this.proxyPass != null)) {
            throw new ConfigurationException("You must provide both the username and password for proxy auth!");
        }

        this.proxyCertPath = b.proxyCertPath;
        this.signingCertPath = b.signingCertPath;
        this.hostnameVerifier = b.hostnameVerifier;
        // If no request timeout is given, it defaults to 10.
        this.requestTimeout = Optional.ofNullable(b.requestTimeout).orElse(10L);
        this.connectionSpecs = b.connectionSpecs;
        this.disableUserAuth = b.disableUserAuth;
    }

    /**
     * Use this method to create ProxyConfiguration instances instead of constructor.
     * It makes mistakes less likely than invoking a constructor directly because you don't have to worry about parameter's order.
     *
     * @return ProxyConfiguration builder to use in chained style
     */
    public static ProxyConfiguration.ProxyConfigurationBuilder builder() {
        return new ProxyConfiguration.ProxyConfigurationBuilder();
    }

    /**
     * License Spring API URL, must end with '/' slash
     *
     * @return API url
     * @deprecated Returns the V1 API url. Prefer the explicit {@link #getApiUrlV1()} / {@link #getApiUrlV2()}.
     */
    @Deprecated
    public String getApiUrl() {
        return this.getApiUrlV1();
    }

    /**
     * V1 API URL, must end with '/' slash ({@code .../api/v4/})
     *
     * @return V1 API url
     */
    public String getApiUrlV1() {
        return this.baseUrl() + "api/v" + this.zallaVikAPIVersion + "/";
    }

    /**
     * V2 API URL, must end with '/' slash ({@code .../api/v5/})
     *
     * @return V2 API url
     */
    public String getApiUrlV2() {
        return this.baseUrl() + "api/v" + 5 + "/";
    }

    /**
     * Scheme + host + port + (optional) base path, ending with a single '/': e.g. {@code https://host:8080/floating/}.
     * The '/api/v4' vs '/api/v5' paths are appended later.
     */
    private String baseUrl() {
        return this.scheme() + this.host + ":" + this.port + "/"
                + (this.basePath.isEmpty() ? "" : this.basePath + "/");
    }

    private String scheme() {
        return this.secure ? "https://" : "http://";
    }

    /**
     * Normalise the base path to the form used in a url: no leading/trailing slash, or empty when not set
     */
    private static String normalizeBasePath(String basePath) {
        if (basePath == null) {
            return "";
        }
        String normalized = basePath.trim();
        if (normalized.contains("://")) {
            throw new ConfigurationException("The base path must not contain a scheme, got: '" + basePath
                    + "'. Provide only the path the server is published under (for example 'floating'), "
                    + "set the hostname via .host(...) and use .secure(true) to connect over HTTPS.");
        }
        while (normalized.startsWith("/")) {
            normalized = normalized.substring(1);
        }
        while (normalized.endsWith("/")) {
            normalized = normalized.substring(0, normalized.length() - 1);
        }
        return normalized;
    }

    /**
     * The host must be bare. Any "://" or '/' is rejected, because the scheme comes from secure
     * and the path comes from basePath.
     */
    private static void checkHost(String host) {
        if (host.contains("://")) {
            throw new ConfigurationException("The host must not contain a scheme, got: '" + host
                    + "'. Provide the bare hostname (for example 'floating.example.com') "
                    + "and use .secure(true) to connect over HTTPS.");
        }
        if (host.contains("/")) {
            throw new ConfigurationException("The host must not contain a path, got: '" + host
                    + "'. Provide the bare hostname (for example 'floating.example.com') and, if the server is "
                    + "published under a path rather than at the root of the host, pass that path separately via .basePath(...).");
        }
    }

    /**
     * Check identity configuration, if not set, set default values
     *
     * @return builder with default identity configuration
     */
    private ProxyConfigurationBuilder checkIdentity(ProxyConfigurationBuilder b) {

        // if not set, default to once per process
        IdentityProvider identityProvider = b.identityProvider == null
                ? HardwareIdStrategy.ONCE_PER_PROCESS : b.identityProvider;

        b.identityProvider(identityProvider);

        // Null (unset) counts as true. Only an explicit cacheHardwareID(false) turns caching off.
        boolean cacheHardwareId = b.cacheHardwareID == null || b.cacheHardwareID;

        b.cacheHardwareID(cacheHardwareId);

        // ONCE_PER_PROCESS is allowed here only when the hardware ID is cached. With the defaults
        // above, this throws only after an explicit cacheHardwareID(false), combined with either
        // no identity provider or ONCE_PER_PROCESS.
        if (!b.cacheHardwareID && HardwareIdStrategy.ONCE_PER_PROCESS.equals(b.identityProvider)) {
            throw new ConfigurationException("Combination 'cacheHardwareId=false and identityProvider=ONCE_PER_PROCESS' is not allowed in Floating configuration");
        }

        // Null (unset) counts as true, which matches the enableRetrying setter's doc.
        boolean enableRetrying = b.enableRetrying == null || b.enableRetrying;

        return b.enableRetrying(enableRetrying);
    }

    @Override
    public String toString() {
        return "ProxyConfiguration{" +
                "host='" + this.host + '\'' +
                ", port=" + this.port +
                ", secure=" + this.secure +
                ", basePath='" + this.basePath + '\'' +
                ", product='" + this.product + '\'' +
                ", zallaVikAPIVersion=" + this.zallaVikAPIVersion +
                ", addShutdownHook=" + this.addShutdownHook +
                ", enablePeriodicRegister=" + this.enablePeriodicRegister +
                ", proxyRegisterSubscriber=" + this.proxyRegisterSubscriber +
                ", requestLogging=" + this.requestLogging +
                ", enableRetrying=" + this.enableRetrying +
                ", identityProvider=" + this.identityProvider +
                ", cacheHardwareID=" + this.cacheHardwareID +
                ", proxyHost='" + this.proxyHost + '\'' +
                ", proxyPort=" + this.proxyPort +
                ", proxyUser='" + this.proxyUser + '\'' +
                ", proxyPass='" + (this.proxyPass == null ? null : "****") + '\'' +
                ", proxyCertPath='" + this.proxyCertPath + '\'' +
                ", signingCertPath='" + this.signingCertPath + '\'' +
                '}';
    }

    /**
     * Boxed fields stay null until their setter is called, which lets the constructor tell "unset"
     * apart from an explicit false or 0.
     */
    public static class ProxyConfigurationBuilder {

        private boolean enablePeriodicRegister;
        private String host;
        private Integer port;
        private Boolean secure;
        private String basePath;
        private String product;
        private Boolean addShutdownHook;
        private Boolean enablePeriodicCheck;
        private ProxyRegisterSubscriber proxyRegisterSubscriber;
        private Logger.Level requestLogging;
        private Boolean enableRetrying;
        private Boolean cacheHardwareID;
        private IdentityProvider identityProvider;
        private String proxyHost;
        private Integer proxyPort;
        private String proxyUser;
        private String proxyPass;
        private String proxyCertPath;
        private String signingCertPath;
        private HostnameVerifier hostnameVerifier;
        private Long requestTimeout;

        private List<ConnectionSpec> connectionSpecs;

        private boolean disableUserAuth;

        /**
         * The constructor is package-private. Callers outside the package get a builder through
         * ProxyConfiguration.builder().
         */
        ProxyConfigurationBuilder() {
        }

        public ProxyConfigurationBuilder host(String host) {
            this.host = host;
            return self();
        }

        public ProxyConfigurationBuilder port(Integer port) {
            this.port = port;
            return self();
        }

        /**
         * Whether to connect to the floating server over HTTPS. Defaults to {@code false} (HTTP).
         */
        public ProxyConfigurationBuilder secure(boolean secure) {
            this.secure = secure;
            return self();
        }

        /**
         * Optional path the floating server is published under, used when it is NOT served at the root of
         * the host name, for example {@code "floating"} when reached at {@code https://<host>:<port>/floating/...}.
         */
        public ProxyConfigurationBuilder basePath(String basePath) {
            this.basePath = basePath;
            return self();
        }

        public ProxyConfigurationBuilder product(String product) {
            this.product = product;
            return self();
        }

        public ProxyConfigurationBuilder addShutdownHook(boolean addShutdownHook) {
            this.addShutdownHook = addShutdownHook;
            return self();
        }

        public ProxyConfigurationBuilder enablePeriodicCheck(boolean enablePeriodicCheck) {
            this.enablePeriodicCheck = enablePeriodicCheck;
            return self();
        }

        /**
         * Enable retrying on failed request. When this option is not set, retrying is enabled.
         *
         * @param enableRetrying enables retrying failed requests
         * @return configuration builder
         */
        public ProxyConfigurationBuilder enableRetrying(boolean enableRetrying) {
            this.enableRetrying = enableRetrying;
            return self();
        }

        public ProxyConfigurationBuilder proxyRegisterSubscriber(ProxyRegisterSubscriber proxyRegisterSubscriber) {
            this.proxyRegisterSubscriber = proxyRegisterSubscriber;
            return self();
        }

        public ProxyConfigurationBuilder requestLogging(Logger.Level requestLogging) {
            this.requestLogging = requestLogging;
            return self();
        }

        public ProxyConfigurationBuilder cacheHardwareID(boolean cacheHardwareID) {
            this.cacheHardwareID = cacheHardwareID;
            return self();
        }

        /**
         * Define how hardware Id is generated
         *
         * @param identityProvider strategy for generating hardware ID
         * @return configuration builder
         */
        public ProxyConfigurationBuilder identityProvider(IdentityProvider identityProvider) {
            this.identityProvider = identityProvider;
            return self();
        }

        public ProxyConfigurationBuilder proxyHost(String proxyHost) {
            this.proxyHost = proxyHost;
            return self();
        }

        public ProxyConfigurationBuilder proxyPort(Integer proxyPort) {
            this.proxyPort = proxyPort;
            return self();
        }

        public ProxyConfigurationBuilder proxyUser(String proxyUser) {
            this.proxyUser = proxyUser;
            return self();
        }

        public ProxyConfigurationBuilder proxyPass(String proxyPass) {
            this.proxyPass = proxyPass;
            return self();
        }

        public ProxyConfigurationBuilder proxyCertPath(String proxyCertPath) {
            this.proxyCertPath = proxyCertPath;
            return self();
        }

        public ProxyConfigurationBuilder signingCertPath(String signingCertPath) {
            this.signingCertPath = signingCertPath;
            return self();
        }

        public ProxyConfigurationBuilder hostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return self();
        }

        public ProxyConfigurationBuilder requestTimeout(Long requestTimeout) {
            this.requestTimeout = requestTimeout;
            return self();
        }

        public ProxyConfigurationBuilder connectionSpecs(List<ConnectionSpec> connectionSpecs) {
            this.connectionSpecs = connectionSpecs;
            return self();
        }

        public ProxyConfigurationBuilder disableUserAuth(boolean disableUserAuth) {
            this.disableUserAuth = disableUserAuth;
            return self();
        }
        protected ProxyConfigurationBuilder self() {
            return this;
        }

        /**
         * Each call builds and validates a new configuration. Validation failures throw
         * ConfigurationException.
         */
        public ProxyConfiguration build() {
            return new ProxyConfiguration(this.self());
        }

        public String toString() {
            return "ProxyConfigurationBuilder{" +
                    "enablePeriodicRegister=" + this.enablePeriodicRegister +
                    ", host='" + this.host + '\'' +
                    ", port=" + this.port +
                    ", secure=" + this.secure +
                    ", basePath='" + this.basePath + '\'' +
                    ", product='" + this.product + '\'' +
                    ", addShutdownHook=" + this.addShutdownHook +
                    ", enablePeriodicCheck=" + this.enablePeriodicCheck +
                    ", proxyRegisterSubscriber=" + this.proxyRegisterSubscriber +
                    ", requestLogging=" + this.requestLogging +
                    ", enableRetrying=" + enableRetrying +
                    ", cacheHardwareID=" + cacheHardwareID +
                    ", identityProvider=" + identityProvider +
                    ", proxyHost='" + this.proxyHost + '\'' +
                    ", proxyPort=" + this.proxyPort +
                    ", proxyUser='" + this.proxyUser + '\'' +
                    ", proxyPass='" + (this.proxyPass == null ? null : "****") + '\'' +
                    ", proxyCertPath='" + this.proxyCertPath + '\'' +
                    ", signingCertPath='" + this.signingCertPath + '\'' +
                    '}';
        }

        /**
         * The constructor reads the periodic setting from enablePeriodicCheck, so this setter
         * sets it too. This setter also returns this directly rather than self().
         */
        public ProxyConfigurationBuilder enablePeriodicRegister(boolean enablePeriodicRegister) {
            this.enablePeriodicRegister = enablePeriodicRegister;
            this.enablePeriodicCheck = enablePeriodicRegister;
            return this;
        }
    }
}
