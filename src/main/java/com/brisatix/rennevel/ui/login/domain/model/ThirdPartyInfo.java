/*
 * Describes a third-party account profile: identifier, two integer kinds, nickname, gender and
 * avatar. It is Serializable, and Lombok equality also compares superclass fields.
 */
package com.brisatix.rennevel.ui.login.domain.model;

import java.io.Serializable;

import app.status.EmptyStatus;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
public class ThirdPartyInfo extends EmptyStatus implements Serializable {
    public String identifier;
    public int type;
    public int identity_type;
    public String nickname;
    public String gender;
    public String avatar;
}
