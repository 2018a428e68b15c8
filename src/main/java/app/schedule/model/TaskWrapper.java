/*
 * Two-step task with one optional value: runTaskDelayed calls execute at once and finish after the
 * delay.
 */
package app.schedule.model;

public abstract class TaskWrapper<T> {
    public T value;

    public T getValue() {
        return value;
    }

    public void setValue(T data) {
        this.value = data;
    }

    public abstract void execute();

    public abstract void finish();

    public TaskWrapper(T data) {
        setValue(data);
    }

    public TaskWrapper() {
    }
}
