package com.obvidor.mandi.data;

import com.google.gson.annotations.Expose;

/**
 * Answer to an upload: the server path of the stored file.
 */
public class AttachmentResponse extends BaseResponse {

    @Expose
    private String path;

    public String getPath() {
        return path;
    }
}
