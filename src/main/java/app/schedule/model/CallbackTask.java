/*
 * Abstract task carrying one optional value; runTimerDelayed calls its execute on the main thread.
 */
package app.schedule.model;

public abstract class CallbackTask<T> {
    public T value;

    public T getValue() {
        return value;
    }

    public void setValue(T data) {
        this.value = data;
    }

    public CallbackTask(T data) {
        setValue(data);
    }

    public CallbackTask() {

    }

    public abstract void execute();
}
