/*
 * Serializable wrapper around one nested Face record that carries only a long id.
 * AliFaceVerifyResult reuses that Face, and both use Lombok chained accessors.
 */
package com.brisatix.rennevel.ui.merchant.domain.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class ValidateFaceResult implements Serializable {
    public Face face;

    @Data
    @Accessors(chain = true)
    public static class Face implements Serializable {
        public long id;
    }
}
