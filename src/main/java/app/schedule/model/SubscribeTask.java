package app.schedule.model;

import r.c.c0_2;

public abstract class SubscribeTask<C> implements c0_2<C> {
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
