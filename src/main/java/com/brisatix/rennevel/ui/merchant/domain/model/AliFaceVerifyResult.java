/*
 * Serializable face-verification outcome: a success flag, a review flag, a message and the matched
 * Face from ValidateFaceResult, with Lombok chained accessors.
 */
package com.brisatix.rennevel.ui.merchant.domain.model;

import com.brisatix.rennevel.ui.merchant.domain.model.ValidateFaceResult;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class AliFaceVerifyResult implements Serializable {
    public boolean result;
    public boolean needReview;
    public String message;
    public ValidateFaceResult.Face face;
}
