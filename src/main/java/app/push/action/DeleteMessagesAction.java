/*
 * Action that asks the MessageStorage singleton to delete all messages before the cutoff id fixed
 * at construction; it ignores the context.
 */
package app.push.action;

import android.content.Context;

import com.brisatix.pushservice.pushsdk.model.MessageStorage;

import java.util.List;

public class DeleteMessagesAction extends BaseAction {

    public final int cutoffId;

    public DeleteMessagesAction(List<String> dependencies, int cutoffId) {
        super(dependencies);
        this.cutoffId = cutoffId;
    }

    @Override
    public void execute(Context context) {
        MessageStorage.getInstance().deleteAllMessagesBefore(cutoffId);
    }
}
