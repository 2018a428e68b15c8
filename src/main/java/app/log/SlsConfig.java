/*
 * Holds the log upload settings: project, log store, endpoint, access key pair and security token,
 * plus an Android context. Values are collected on the nested builder through chained setters,
 * then copied into the shared instance by init. The getters return null until init has run.
 * getInstance creates the instance lazily without locking.
 */
package app.log;

import android.content.Context;

public class SlsConfig {
    public static SlsConfig instance;
    public Context context;
    public String project;
    public String logStore;
    public String accessKeyId;
    public String accessKeySecret;
    public String endpoint;
    public String securityToken;

    public static SlsConfig getInstance() {
        if (instance == null) {
            instance = new SlsConfig();
        }
        return instance;
    }


    /**
     * Copies each value through the builder's static readers; a later call replaces all six values
     * and the context, with null for any field the builder left unset.
     */
    public void init(Context context, SlsConfigBuilder config) {

        this.context = context;
        this.project = SlsConfigBuilder.getProject(config);
        this.logStore = SlsConfigBuilder.getLogStore(config);
        this.accessKeyId = SlsConfigBuilder.getAccessKeyId(config);
        this.accessKeySecret = SlsConfigBuilder.getAccessKeySecret(config);
        this.endpoint = SlsConfigBuilder.getEndpoint(config);
        this.securityToken = SlsConfigBuilder.getSecurityToken(config);

    }


    /**
     * Each getter returns the value last copied in by init, or null before any init.
     */
    public String getLogStore() {
        return logStore;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public Context getContext() {
        return context;
    }

    public String getProject() {
        return project;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getEndpoint() {
        return endpoint;
    }

    /**
     * Mutable builder whose setters return the builder itself, so calls chain, e.g. new
     * SlsConfigBuilder().setProject(p).setLogStore(s).
     */
    public static class SlsConfigBuilder {
        public String project;
        public String logStore;
        public String accessKeyId;
        public String accessKeySecret;
        public String endpoint;
        public String securityToken;

        /**
         * Static readers that init uses to take values out of a builder; each returns null for a
         * field never set.
         */
        public static String getProject(SlsConfigBuilder b) {
            return b.project;
        }

        public static String getLogStore(SlsConfigBuilder b) {
            return b.logStore;
        }

        public static String getAccessKeyId(SlsConfigBuilder b) {
            return b.accessKeyId;
        }

        public static String getAccessKeySecret(SlsConfigBuilder b) {
            return b.accessKeySecret;
        }

        public static String getEndpoint(SlsConfigBuilder b) {
            return b.endpoint;
        }

        public static String getSecurityToken(SlsConfigBuilder b) {
            return b.securityToken;
        }

        public SlsConfigBuilder setLogStore(String logStore) {
            this.logStore = logStore;
            return this;
        }


        public SlsConfigBuilder setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
            return this;
        }


        public SlsConfigBuilder setProject(String project) {
            this.project = project;
            return this;
        }



        public SlsConfigBuilder setSecurityToken(String securityToken) {
            this.securityToken = securityToken;
            return this;
        }


        public SlsConfigBuilder setAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
            return this;
        }

        public SlsConfigBuilder setEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }
    }


}
