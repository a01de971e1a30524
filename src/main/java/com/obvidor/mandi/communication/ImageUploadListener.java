/*
 * Callback that ImageUploader invokes on the main thread with the upload result and the type given
 * to upload.
 */
package com.obvidor.mandi.communication;

import com.obvidor.mandi.data.AttachmentResponse;

public interface ImageUploadListener {

    void success(AttachmentResponse response, int type);
}
