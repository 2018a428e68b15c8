/*
 * Describes a named task as an ordered list of named, int-typed steps. addStep appends one step
 * and returns the task so calls chain, and Lombok's setters chain the same way.
 */
package com.brisatix.rennevel.push.sounddiagnosis.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class Task implements Serializable {
    public String taskName;
    public List<Step> steps = new ArrayList<>();
    public Task addStep(String name, int type) {
        Step step = new Step();
        step.name = name;
        step.type = type;
        steps.add(step);
        return this;
    }

    @Data
    @Accessors(chain = true)
    public static class Step implements Serializable {
        public String name;
        public int type;
    }
}
