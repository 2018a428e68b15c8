/*
 * Callback that receives each action in the order ActionParser visits them.
 */
package app.push.action;

public interface ActionVisitor {
    void visit(Action action);
}
