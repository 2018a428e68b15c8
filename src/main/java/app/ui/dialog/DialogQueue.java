/*
 * Keeps named queues of DialogHost items so that in each type only the head is shown. Inserting
 * registers a dismiss listener that removes the item and shows the next head, so closing one
 * dialog chains to the next. A head whose show returns false is dropped and the following one is
 * tried. One shared instance is reached through getInstance.
 */
package app.ui.dialog;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 弹窗管理队列，可以通过该类管理不同页面的弹窗，尽量将弹窗关闭或者移除在页面退出时进行，防止影响其它页面。
 */
public class DialogQueue
{
    /**
     * Keyed by type. A list enters the map only through insert, so other calls on an unknown type
     * act on an empty list that is thrown away.
     */
    public Map<String, CopyOnWriteArrayList<DialogHost>> queues = new HashMap<>();
    public static DialogQueue instance;

    public static DialogQueue getInstance()
    {
        if (instance == null)
        {
            instance = new DialogQueue();
        }
        return instance;
    }

    /**
     * 在指定位置插入弹窗
     *
     * @param type     弹窗类型
     * @param dialog   弹窗
     * @param position 位置
     * @param tryShow  是否尝试显示
     */
    public void insert(@NonNull final String type, final DialogHost dialog, int position, boolean tryShow)
    {
        final CopyOnWriteArrayList<DialogHost> list = getQueue(type);
        if (list != null)
        {
            // A listener is added on every insert. Inserting the same dialog twice adds two
            // listeners, and each removes only the first matching entry.
            dialog.addDismissListener(new DialogHost.DismissListener()
            {
                @Override
                public void onDismiss()
                {
                    list.remove(dialog);
                    showFirst(type);
                }
            });
            // A position equal to or past the end appends instead of throwing; e.g. position 5 on
            // a list of size 2 puts the dialog at index 2.
            if (list.size() >= position)
            {
                list.add(position, dialog);
            }
            else
            {
                list.add(dialog);
            }
            // Storing the list is needed the first time a type is used, because getQueue does not
            // save the new lists it makes.
            queues.put(type, list);
            if (tryShow)
            {
                showFirst(type);
            }
        }
    }

    /**
     * 将弹窗加入队尾
     *
     * @param type      弹窗类型
     * @param dialog    弹窗
     * @param tryToShow 是否尝试显示
     */
    public void append(@NonNull String type, final DialogHost dialog, boolean tryToShow)
    {
        CopyOnWriteArrayList<DialogHost> list = getQueue(type);
        // The position is the current size, so the dialog goes to the tail.
        insert(type, dialog, list.size(), tryToShow);
    }

    /**
     * 关闭当前显示的弹窗
     *
     * @param type 弹窗类型
     */
    public void dismissCurrent(String type)
    {
        CopyOnWriteArrayList<DialogHost> list = getQueue(type);
        if (list != null && list.size() > 0)
        {
            // Only the head can be the showing dialog. If it is not showing, nothing happens; if
            // it is, its queue dismiss listener removes it and shows the next one.
            DialogHost dialog = list.get(0);
            if (dialog.isShowing())
            {
                dialog.dismiss();
            }
        }
    }

    /**
     * 清空某类型的队列弹窗
     *
     * @param type 弹窗类型
     */
    public void clearQueue(@NonNull String type)
    {
        CopyOnWriteArrayList<DialogHost> list = getQueue(type);
        if (list != null)
        {
            // Clears the list without dismissing anything, so a showing head stays on screen, and
            // its later dismiss finds nothing to remove or show.
            list.clear();
        }
    }

    /**
     * 移除指定弹窗
     *
     * @param type    类型
     * @param dialog  弹窗
     * @param tryShow 是否尝试显示
     */
    public void removeFromQueue(@NonNull String type, final DialogHost dialog, boolean tryShow)
    {
        CopyOnWriteArrayList<DialogHost> list = getQueue(type);
        if (list != null)
        {
            // Only takes the item out of the list; a showing dialog is not dismissed.
            list.remove(dialog);
            if (tryShow)
            {
                showFirst(type);
            }
        }
    }

    /**
     * 手动触发显示弹窗
     *
     * @param type 弹窗类型
     */
    public void tryShowFirst(@NonNull String type)
    {
        showFirst(type);
    }

    private CopyOnWriteArrayList<DialogHost> getQueue(@NonNull String type)
    {
        CopyOnWriteArrayList<DialogHost> list = null;
        if (queues.containsKey(type))
        {
            list = queues.get(type);
        }
        else
        {
            // The new list is not put in the map; a caller that adds to it must store it, as
            // insert does.
            list = new CopyOnWriteArrayList<>();
        }
        return list;
    }

    /**
     * 显示队列中指定类型的弹窗
     */
    private void showFirst(@NonNull String type)
    {
        CopyOnWriteArrayList<DialogHost> list = getQueue(type);
        if (list != null && list.size() > 0)
        {
            DialogHost dialog = list.get(0);
            // The head is shown only if it is not already showing, so repeated calls do not show
            // it again. If show returns false, removeFromQueue with tryShow drops it and tries the
            // next head, repeating until one shows or the list is empty.
            if (!dialog.isShowing() && !dialog.show())
            {
                removeFromQueue(type, dialog, true);
            }
        }
    }
}
