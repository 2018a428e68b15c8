package app.http3;

import r.c.z_2;

public class RetryTransformer  {

    public z_2 apply(z_2 observable) {
        return observable.retryWhen(new ToastHelper())
                .subscribeOn(r.c.c1.b.d());
    }

}
