/*
 * Holds one row of the test list: an id, the label that TestEntityAdapter shows, and the callback
 * that is run with this entity when the row is tapped.
 */
package com.veldalin.youli2.test;

import com.veldalin.youli2.callback.ResultCallback;

public class TestEntity {

    public TestEntity(int id, String content, ResultCallback callBack) {
        this.id = id;
        this.content = content;
        this.callBack = callBack;
    }

    public TestEntity() {
    }

    public int id;
    public String content;//列表内容说明
    public ResultCallback callBack;//回调

    @Override
    public String toString() {
        return "TestEntity{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", callBack=" + callBack +
                '}';
    }
}
