package com.sysaro.msdk.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The "data" of a login answer; the user is under "user_entity".
 */
public class UserIdentityEntity {
    @JSONField(name = "user_entity")
    private UserEntity userEntity;

    public UserEntity getUserEntity() {
        return userEntity;
    }

    public void setUserEntity(UserEntity userEntity) {
        this.userEntity = userEntity;
    }
}
