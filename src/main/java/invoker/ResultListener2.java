package invoker;

import com.brisatix.app.model.BrisatixError;

/**
 * Generic result listener; failures arrive as BrisatixError instead of a string.
 */
public interface ResultListener2<T> {
    void onResponse(T response);

    void onError(BrisatixError error);
}
