/*
 * Holds a push message as a BodyVo body plus snake_case fields whose accessor names keep the
 * underscores, such as getMsg_id. Only the implicit no-argument constructor exists, so every field
 * starts null and is filled through setters.
 */
package com.veldalin.youli2.Vo;

import java.io.Serializable;
import java.util.Map;

public class PushBodyVo implements Serializable{
    private BodyVo body;
    private String display_type;
    /**
     * extra is typed as Map and body as BodyVo, so serializing the whole object succeeds only if
     * the stored map and body instances are themselves serializable.
     */
    private Map<String, String> extra;
    private String msg_id;
    private String random_min;

    public BodyVo getBody() {
        return this.body;
    }

    public String getDisplay_type() {
        return this.display_type;
    }

    public Map<String, String> getExtra() {
        return this.extra;
    }

    public String getMsg_id() {
        return this.msg_id;
    }

    public String getRandom_min() {
        return this.random_min;
    }

    public void setBody(BodyVo body) {
        this.body = body;
    }

    public void setDisplay_type(String display_type) {
        this.display_type = display_type;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setRandom_min(String random_min) {
        this.random_min = random_min;
    }
}
