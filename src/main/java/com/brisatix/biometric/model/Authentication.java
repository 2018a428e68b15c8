/*
 * Holder for biometric data: the nested AuthenticationInfo pairs a cipher string with an enabled
 * flag. Lombok supplies accessors and chaining setters.
 */
package com.brisatix.biometric.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class Authentication implements Serializable {

    @Data
    @Accessors(chain = true)
    public static class AuthenticationInfo implements Serializable {
        public String cipher;
        public boolean enabled;
        /**
         * The no-argument constructor lets the class be built empty and filled afterwards.
         */
        public AuthenticationInfo() {
        }
        public AuthenticationInfo(String cipher, boolean enabled) {
            this.cipher = cipher;
            this.enabled = enabled;
        }
    }
}
