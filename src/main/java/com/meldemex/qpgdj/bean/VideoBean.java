/*
 * Holds a list of typed blocks. Each block is a numeric type plus a list of short-play entries.
 * The getters return the live lists, not copies, so callers fill the lists in place.
 */
package com.meldemex.qpgdj.bean;

import com.meldemex.qpgdj.newactivity.bean.ShortPlayListBean;

import java.util.ArrayList;

/**
 * Client-side grouping of short-play items into typed blocks.
 */
public class VideoBean {
    private ArrayList<VideoItemBean> list = new ArrayList<>();

    public ArrayList<VideoItemBean> getList() {
        return list;
    }

    public static class VideoItemBean {
        private int type;
        private ArrayList<ShortPlayListBean.InfoData> bztj = new ArrayList<>();

        public void setType(int type) {
            this.type = type;
        }

        public ArrayList<ShortPlayListBean.InfoData> getBztj() {
            return bztj;
        }
    }
}
