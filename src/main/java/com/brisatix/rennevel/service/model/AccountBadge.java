/*
 * Holds a badge record as a data bean with public snake_case fields and two nested beans, one for
 * extra display data and one for a clear rule. Lombok supplies the no-arg constructor, getters,
 * and setters that return the instance for chaining; the hand-written equals and hashCode take the
 * place of the ones @Data would generate.
 */
package com.brisatix.rennevel.service.model;

import com.brisatix.rennevel.data.model.IBean;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;
import java.util.Objects;

@NoArgsConstructor
@Accessors(chain = true)
@Data
public class AccountBadge implements IBean {

    public String code;
    public ExtraBean extra;
    public String name;
    public String channel;
    public int action;
    public String id;
    public int is_leaf;
    public int priority;
    public String style_id;
    public int type;
    public int is_dynamic_group;
    public ClearRuleBean clear_rule;
    public List<String> parents;
    public String content;
    public long ctime;
    public long mtime;
    public String status_name;

    // Badges are identified by their code only
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Matching exact classes means a subclass instance never equals an AccountBadge, and two
        // badges whose code is null compare equal.
        if (o != null && AccountBadge.class == o.getClass()) {
            AccountBadge badge = (AccountBadge) o;
            return Objects.equals(code, badge.code);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashing only code keeps hashCode consistent with equals; changing code on a badge held
        // in a hash set or map key leaves it unfindable.
        return Objects.hash(code);
    }

    @NoArgsConstructor
    @Accessors(chain = true)
    @Data
    public static class ExtraBean implements IBean {

        public int value;
        public String text;
        public String url;

    }

    @NoArgsConstructor
    @Accessors(chain = true)
    @Data
    public static class ClearRuleBean implements IBean {

        public int action;
        public int expire_days;
        public long expire_at;

    }
}
