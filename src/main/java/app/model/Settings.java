package app.model;

public class Settings {
    String deviceId;
    /**
     * A boxed Boolean that defaults to false rather than null; it has no accessor here.
     */
    Boolean enabled =false;
    /**
     * These fields are public, so they can be read directly. This matters where no getter exists,
     * as for theme, timezone, buildNumber and appVersion.
     */
    public String timezone,serverUrl,theme,language,currency,region,buildNumber,appVersion;
    /**
     * sessionToken and lastSync are package-private, so code outside app.model reaches them only
     * through their accessors.
     */
    String sessionToken,lastSync;

    public String getLanguage() {
        return language;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public String getCurrency() {
        return currency;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setLastSync(String lastSync) {
        this.lastSync = lastSync;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getLastSync() {
        return lastSync;
    }

}
