/*
 * Turns a JSON push payload into actions ordered by their dependencies. parse reads the payload as
 * MetaData and builds one Action per model, keyed by name. It then links each action to the
 * actions it names as dependencies in a Dag and stores the topological sort. forEachAction hands
 * the stored actions to a visitor in that order. Once parse has passed the canApply check, or
 * failed it, any later parse on the same instance throws.
 */
package app.push.action;

import com.alibaba.fastjson.JSON;
import com.brisatix.pushservice.pushsdk.action.model.ActionModel;
import com.brisatix.pushservice.pushsdk.action.model.MetaData;

import app.push.util.Dag;
import timber.log.Timber;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActionParser {

    public static final String TAG = "c";

    public String token;
    public String appId;
    public String payload;
    public List<Action> actions;
    public boolean parsed;

    public Dag<Action> graph;
    public Map<String, Action> actionsByName;

    public ActionParser(final String appId, final String accessToken,final String payload_) {
        this.appId = appId;
        this.token = accessToken;
        this.payload = payload_;
        this.actionsByName = new HashMap<>();
        this.graph = new Dag<>();
        this.parsed = false;
    }

    public void parse() throws Exception {
        final MetaData data = JSON.parseObject(payload, MetaData.class);

        Timber.tag(TAG).d("version: %s", data.version);

        // A missing data map becomes an empty one, so getAction always receives a map, not null.
        if (data.data == null) {
            data.data = new HashMap<>();
        }

        // parsed is set before throwing, so a payload that cannot apply also blocks any later
        // parse of this instance.
        if (!data.canApply()) {
            parsed = true;
            throw new Exception("cannot apply actions");
        }

        if (parsed) {
            throw new Exception("already parsed");
        }
        parsed = true;
        if (data.actions != null) {
            for (final ActionModel model : data.actions) {
                final Action action = model.getAction(appId,token,data.data);
                // Models that share a name overwrite each other, so only the last one with that
                // name is kept.
                actionsByName.put(model.name, action);
            }

            for (final Map.Entry<String, Action> entry : actionsByName.entrySet()) {
                final Action to = entry.getValue();
                // Models that produced no action are skipped, and a dependency naming a missing or
                // null action adds no edge, so the dependent stays in the graph without that
                // ordering.
                if (to == null) continue;
                graph.getOrCreateNode(to);
                for (final String dependentAction : entry.getValue().getDependencies()) {
                    final Action from = actionsByName.get(dependentAction);
                    if (from != null) {
                        final Dag<Action>.Node nodeFrom = graph.getOrCreateNode(from);
                        final Dag<Action>.Node nodeTo = graph.getOrCreateNode(to);
                        // Edges run from the dependency to the action that needs it.
                        graph.addEdge(nodeFrom, nodeTo);
                    }
                }
            }
            try {
                // If sorting throws, the error is logged, actions stays null and forEachAction
                // visits nothing.
                actions = graph.topologicalSort();
            } catch (Exception e) {
                Timber.tag(TAG).e(e);
            }
        }
    }

    public void forEachAction(final ActionVisitor visitor) {
        if (actions == null) return;
        Iterator localIterator = actions.iterator();
        while (localIterator.hasNext()){
            visitor.visit((Action)localIterator.next());
        }
    }
}
