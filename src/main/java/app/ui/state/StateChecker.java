/*
 * Contract of four integer checks: group, mode, code and state.
 */
package app.ui.state;

/**
 * 用于检测状态
 */
public interface StateChecker
{
    boolean hasGroup(int merchantGroup);

    boolean hasMode(int mode);

    boolean hasCode(int registerCode);

    boolean hasState(int state);
}
