package com.comm.util.bean;

import java.util.List;

/**
 * The file server's answer to an upload: the stored file groups.
 */
public class PictureUp {
    private List<ModelListBean> model_list;

    public List<ModelListBean> getModel_list() { return model_list; }

    public static class ModelListBean {
        private String file_group_id;

        public String getFile_group_id() { return file_group_id; }
    }
}
