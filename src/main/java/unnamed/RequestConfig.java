/*
 * Options holder made through a builder that exposes only settings and style; build copies those
 * two and sets the texts to null and enabled to false.
 */
package unnamed;

public class RequestConfig {
    public String title;
    public String subtitle;
    public EventSource settings;
    public String message;
    public String tag;
    public int style;
    public boolean enabled;

    public RequestConfig() {
        this.style = 0;
    }

    public static RequestConfig.ConfigBuilder newBuilder() {
        return new RequestConfig.ConfigBuilder();
    }

    public static class ConfigBuilder {
        public EventSource settings;
        public int style;

        /**
         * Private, so newBuilder is the only way to get a builder outside this class.
         */
        private ConfigBuilder() {
            this.style = 0;
        }

        public RequestConfig build() {
            RequestConfig options = new RequestConfig();
            options.title = null;
            options.subtitle = null;
            options.settings = this.settings;
            options.message = null;
            options.tag = null;
            options.enabled = false;
            options.style = this.style;
            return options;
        }
    }
}
