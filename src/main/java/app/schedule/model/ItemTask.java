/*
 * Abstract task holding one optional value; runDelayedTask runs its execute on an I/O thread.
 */
package app.schedule.model;

public abstract class ItemTask<T> {
    public T value;

    public T getValue() {
        return value;
    }

    public void setValue(T data) {
        this.value = data;
    }

    public ItemTask(T data) {
        setValue(data);
    }

    public abstract void execute();

    public ItemTask() {
    }
}
