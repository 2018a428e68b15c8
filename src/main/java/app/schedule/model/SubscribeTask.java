/*
 * ObservableOnSubscribe that carries one value, so an anonymous subclass can read its payload in
 * subscribe through getValue.
 */
package app.schedule.model;

import io.reactivex.ObservableOnSubscribe;

public abstract class SubscribeTask<C> implements ObservableOnSubscribe<C> {
    public C value;

    public C getValue() {
        return value;
    }

    public void setValue(C value) {
        this.value = value;
    }

    public SubscribeTask(C task) {
        setValue(task);
    }
}
