/*
 * Holds a whole share request as a mutable bean: an int type code and the list of ShareEntity
 * items.
 */
package com.sysaro.msdk.entity;

import java.util.List;

/**
 * The game's share request: {"type": 50|51|70|80|81|90, "shares": [ShareEntity]} (see ShareType).
 */
public class ShareListEntity {
    private int type;
    private List<ShareEntity> shares;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns null until setShares is called.
     */
    public List<ShareEntity> getShares() {
        return shares;
    }

    public void setShares(List<ShareEntity> shares) {
        this.shares = shares;
    }
}
