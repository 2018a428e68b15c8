/*
 * Sets global HTTP state at start-up: Builder.application immediately runs the constructor, which
 * sets the environment, the logging flag and the SSL switch. The other methods forward to static
 * setters on RetrofitClient or to HttpManager. They only affect the client if called before
 * RetrofitClient.getInstance first builds it.
 */
package app.http3;

import android.app.Application;

import com.brisatix.http.HttpEnv;

import java.util.List;

import timber.log.Timber;

public class HttpInitializer {

    private final Application application;


    public static Builder newBuilder() {
        return new Builder();
    }

    public HttpInitializer(Builder builder){
        this.application = builder.application;
        // One flag drives both environment and logging; false selects PROD with logging off.
        HttpEnv.setEnv(builder.debug ? HttpEnv.Env.DEBUG : HttpEnv.Env.PROD );
        HttpEnv.logEnabled = builder.debug;
        // enableSsl defaults to true in the Builder, so leaving it out keeps RetrofitClient on its
        // certificate-file branch outside the debug environment.
        RetrofitClient.setSslEnabled(builder.enableSsl);
    }

    public void apply(HttpClientConfig clientConfig){
        // A null config is ignored, leaving HttpManager's previous values in place.
        if(clientConfig!=null){
            HttpManager.getInstance().apply(clientConfig);
        }
    }
    public void initLogger(){
        // Plants a debug tree only when none is planted, so repeated calls do not duplicate log
        // output.
        if(Timber.treeCount()==0){
            Timber.plant(new Timber.DebugTree());
        }
    }

    public void setCertFiles(List<String> certFiles){
        RetrofitClient.setCertFiles(certFiles);
    }
    public boolean setBaseUrl(String baseUrl){
        return RetrofitClient.setBaseUrl(baseUrl);
    }

    public static String getDomain(){
        return RetrofitClient.getDomain();
    }

    public void setDebug(Boolean flag){
        RetrofitClient.setDebug(flag);
    }

    public void setSsl(boolean ssl){
        RetrofitClient.setSslEnabled(ssl);
    }


    public static final class Builder{

        private boolean debug;
        private boolean enableSsl = true;
        private Application application;

        public Builder(){}

        /**
         * Ends the chain by returning the initializer rather than the Builder, so debug and
         * enableSsl must be called before this.
         */
        public HttpInitializer application(Application application) {
            this.application = application;
            return new HttpInitializer(this);
        }

        public Builder debug(boolean debug){
            this.debug =debug;
            return this;
        }

        public Builder enableSsl(boolean enableSsl){
            this.enableSsl =enableSsl;
            return this;
        }

    }

}
