/*
 * Exposes a share item's name, image resource id and SharePopItemType as public fields, with no
 * accessors.
 */
package com.veldalin.youli2.Vo;

import com.dranero.util.enums.SharePopItemType;

import java.io.Serializable;

public class SharePopItemVo implements Serializable {
    public String name;
    public int imgSourceId;
    public SharePopItemType clickType;
}
