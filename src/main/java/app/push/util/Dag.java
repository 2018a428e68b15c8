/*
 * Keeps a directed graph of values in three shared maps: nodes maps each value to its one Node,
 * while successors and predecessors hold every edge in both directions. addEdge and removeEdge
 * update both edge maps together, so each map stays the mirror image of the other. Node is an
 * inner class, so its accessors and remove read and change the enclosing graph's maps directly.
 * topologicalSort keeps asking findRoot for a node with no incoming edge, records its value and
 * removes that node with all its edges, so the graph is empty afterwards. Nodes should come from
 * getOrCreateNode, because Node keeps identity equality and a second Node for the same value would
 * be a separate map key.
 */
package app.push.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

import org.apache.commons.collections4.multimap.HashSetValuedHashMap;

import org.apache.commons.collections4.SetValuedMap;

public class Dag<T> {
    public static final String TAG = "b";

    public final HashMap<T, Node> nodes = new HashMap<>();
    public final SetValuedMap<Node, Node> predecessors = new HashSetValuedHashMap<>();
    public final SetValuedMap<Node, Node> successors = new HashSetValuedHashMap<>();

    /**
     * Returns the existing Node when the value was seen before, so two calls for one value give
     * the same instance and edges added through either call meet in the same map entries.
     */
    public Node getOrCreateNode(T value) {
        if (nodes.containsKey(value)) {
            return nodes.get(value);
        }
        Node v = new Node(value);
        nodes.put(value, v);
        return v;
    }

    /**
     * Scans nodes in HashMap order and returns the first value whose node has no predecessor. A
     * null result means the graph is empty; an exception means every remaining node has an
     * incoming edge, so a cycle remains. When several roots exist, which one comes back depends on
     * hash order.
     */
    public T findRoot() throws Exception {
        if (nodes.size() == 0) {
            return null;
        }
        for (Map.Entry<T, Node> entry : nodes.entrySet()) {
            if (entry.getValue().getFirstPredecessor() == null) {
                return entry.getValue().getValue();
            }
        }
        throw new Exception("Loop Struct Detected in DAG");
    }

    public void addEdge(Node from, Node to) {
        // An edge that is already present is left alone, so adding it twice does nothing.
        if (successors.get(from).contains(to)) return;
        successors.put(from, to);
        predecessors.put(to, from);
    }

    public void removeEdge(Node from, Node to) {
        // Removing an edge that is not there raises an Error rather than a checked Exception, so
        // ordinary catch blocks for Exception will not catch it.
        if (!successors.get(from).contains(to)) {
            throw new Error("Problem, removing non-existant edge!!");
        }

        successors.removeMapping(from, to);
        predecessors.removeMapping(to, from);
    }

    public Node getNode(T value) {
        return nodes.get(value);
    }

    public class Node {
        public T value;

        public Node(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }

        public Collection<Node> getPredecessors() {
            return Collections.unmodifiableCollection(predecessors.get(this));
        }

        public Collection<Node> getSuccessors() {
            return Collections.unmodifiableCollection(successors.get(this));
        }

        /**
         * Serves only to test whether any incoming edge exists; which predecessor comes back
         * follows set iteration order.
         */
        public Node getFirstPredecessor() {
            Collection<Node> predecessors = getPredecessors();
            if (predecessors.isEmpty())
                return null;
            return predecessors.iterator().next();
        }

        public void remove() {
            // Copies are taken because removeEdge changes the same sets these views read from, and
            // iterating the live views while removing would fail with a concurrent modification
            // error.
            Collection<Node> successors = new ArrayList<>(getSuccessors());
            Collection<Node> predecessors = new ArrayList<>(getPredecessors());
            for (Node successor : successors)
                removeEdge(this, successor);
            for (Node predecessor : predecessors)
                removeEdge(predecessor, this);
            // Dropping the value from nodes last means findRoot no longer sees it, which is what
            // lets topologicalSort move on.
            nodes.remove(value);
        }

        @Override
        public String toString() {
            return value.toString();
        }
    }

    /**
     * Each pass scans all remaining nodes, so n nodes cost about n squared checks. For edges a->b
     * and a->c the result starts with a, then b and c in hash order. A cycle throws partway
     * through, after the earlier roots have already been removed from the graph.
     */
    public List<T> topologicalSort() throws Exception {
        List<T> result = new LinkedList<>();
        while (true) {
            T value = findRoot();
            if (value == null) {
                break;
            }
            Timber.tag(TAG).d("Root Node %s", value.toString());
            Node root = getNode(value);
            result.add(value);
            root.remove();
        }
        return result;
    }

}
