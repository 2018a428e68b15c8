/*
 * Wraps a token reply with msg, code and a nested TokenData; equality skips EmptyStatus fields
 * because callSuper is false.
 */
package com.brisatix.rennevel.http.model;

import com.brisatix.rennevel.data.model.IBean;

import app.status.EmptyStatus;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = false)
public class BankTokenResponse extends EmptyStatus {
        public String msg;
        public int code;
        public TokenData data;

        @Data
        @Accessors(chain = true)
        @ToString
        @EqualsAndHashCode
        public class TokenData implements IBean {
                public String access_token;
                public String version_num;
        }

}
